/*
 * Title bar with a centered title that also hosts an options menu. At construction it asks the
 * owning Fragment, or else the hosting Activity, to fill a TitleBarMenu, then turns the items into
 * buttons laid out from right to left. itemMap links every button, the back button included, to a
 * MenuItem. onClick forwards that item to the same owner's onOptionsItemSelected, so clicks are
 * handled like normal menu selections. The back button, divider, right text button and custom
 * container are shown, hidden or given listeners through the public setters.
 */
package com.bravirel.creditassitant.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 居中标题栏
 * 
 */
public class TitleBarCenter extends RelativeLayout implements View.OnClickListener,
		com.bravirel.creditassitant.widget.TitleHolder {
	private final static String TAG = TitleBarCenter.class.getSimpleName();
	private TitleBarMenu menu;// 菜单
	/**
	 * Lookup from view to menu item used by onClick; views not in the map are ignored.
	 */
	private Map<View, MenuItem> itemMap = new HashMap<View, MenuItem>();
	/**
	 * When non-null it takes priority over the Activity for both menu creation and clicks.
	 */
	private Fragment fragment;
	public Button backButton;
	private RelativeLayout customContainer;
	private TextView titleText;
	private Button rightButton;
	private View divider;

	public TitleBarCenter(Context context) {
		this(context, (Fragment) null);
	}

	public TitleBarCenter(Context context, Fragment fragment) {
		this(context, null, fragment);
	}

	public TitleBarCenter(Context context, AttributeSet attrs) {
		this(context, attrs, null);
	}

	/**
	 * Passes control to the byte-marked constructor, which does all the setup.
	 */
	private TitleBarCenter(Context context, AttributeSet attrs, Fragment fragment) {
		this(context, attrs, fragment, (byte) 0);
	}

	private TitleBarCenter(Context context, AttributeSet attrs,
			Fragment fragment, byte j) {
		// The default style comes from the titlebarStyle theme attribute.
		super(context, attrs, R.attr.titlebarStyle);
		this.fragment = fragment;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fragment_titlebar_layout_center, this);
		this.backButton = (Button) findViewById(R.id.backButton);
		this.titleText = (TextView) findViewById(R.id.titleBarTitle);
		this.divider = findViewById(R.id.titleDivider);
		this.customContainer = ((RelativeLayout) findViewById(R.id.container));
		this.backButton.setOnClickListener(this);
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setBackgroundResource(R.drawable.titlebar_back);
		this.rightButton = (Button) findViewById(R.id.titlerighttext);
		// The back button is stored as a menu item carrying its view id, so pressing it reaches
		// onOptionsItemSelected with that id.
		TitleBarMenuItem backItem = new TitleBarMenuItem(this, getContext());
		backItem.itemId = this.backButton.getId();
		this.itemMap.put(this.backButton, backItem);
		buildMenu();
	}

	/**
	 * 根据选项菜单为标题栏添加菜单按钮
	 */
	private void buildMenu() {
		Context context = getContext();
		this.menu = new TitleBarMenu(this, context);
		if (this.fragment != null) {
			// The Fragment is given a null MenuInflater, so its onCreateOptionsMenu must add items
			// to the menu directly.
			this.fragment.onCreateOptionsMenu(this.menu, null);
		} else if ((context instanceof Activity)) {
			((Activity) context).onCreateOptionsMenu(this.menu);
		}
		// 此处是补白，将菜单按钮向左移动
		int m = ScreenUtil.getDensityTimesTen(context);
		// Id of the button placed before. While it is 0, the button goes against the right edge;
		// each later one goes to the left of the one before. An item whose id is 0 therefore also
		// makes the next button align right.
		int lastId = 0;
		for (int i = 0; i < this.menu.size(); i++) {
			MenuItem item = this.menu.getItem(i);
			// Only items without an icon become buttons here. Icon items get no view and cannot be
			// clicked from this bar.
			if (item.getIcon() == null) {
				Button button = new Button(context);
				button.setText(item.getTitle());
				button.setTextColor(Color.WHITE);
				button.setBackgroundResource(R.drawable.titlebar_bottom_transparent_button_selector);
				button.setId(item.getItemId());
				button.setOnClickListener(this);
				this.itemMap.put(button, item);
				addView(button);
				// addView has already given the button RelativeLayout params, so this cast holds
				// and the rules can be added afterwards.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button
						.getLayoutParams();
				layoutParams.rightMargin = m;

				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				if (lastId == 0) {
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				} else {
					layoutParams.addRule(RelativeLayout.LEFT_OF, lastId);
				}
				lastId = button.getId();
			}
		}
	}

	public final void hideBackButton() {
		this.backButton.setVisibility(View.INVISIBLE);
	}

	public final void setContainerClickListener(View.OnClickListener listener) {
		this.customContainer.setOnClickListener(listener);
	}

	@Override
	public final void setTitle(String title) {
		this.titleText.setText(title);
	}

	public final void setDividerVisible(boolean visible) {
		if (visible) {
			this.divider.setVisibility(View.VISIBLE);
			return;
		} else {
			this.divider.setVisibility(View.GONE);
			return;
		}
	}

	public final void showBackButton() {
		this.backButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Setting a listener also makes the right text button visible.
	 */
	public final void setRightButtonListener(
			View.OnClickListener rightButtonOnClickListener) {
		this.rightButton.setVisibility(View.VISIBLE);
		this.rightButton.setOnClickListener(rightButtonOnClickListener);
	}

	/**
	 * 设置导航栏 返回按钮 文字
	 * 
	 * @param name
	 */
	public final void setBackButtonText(String name) {
		// Switches the back button from its arrow background to a text style.
		this.backButton.setText(name);
		this.backButton.setTextColor(Color.WHITE);
		this.backButton
				.setBackgroundResource(R.drawable.menubutton_bg_selector);
	}

	public void onClick(View v) {
		Context context = getContext();
		MenuItem item = this.itemMap.get(v);
		if (item != null) {
			// The Fragment, when present, handles the click instead of the Activity.
			if (this.fragment != null) {
				this.fragment.onOptionsItemSelected(item);
			} else if ((context instanceof Activity)) {
				((Activity) context).onOptionsItemSelected(item);
			}
		}
	}

	/**
	 * Under an AT_MOST width the bar takes the full offered width rather than wrapping its
	 * children, and keeps the height RelativeLayout measured.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(widthSize, getMeasuredHeight());
		}
	}
}
