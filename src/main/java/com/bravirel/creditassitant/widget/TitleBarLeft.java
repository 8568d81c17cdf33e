/*
 * Title bar with the title on the left and options-menu buttons on the right. At construction the
 * owning Fragment, or else the Activity, fills a TitleBarMenu, and every item becomes a button. A
 * button uses the item's icon as its background, or its title in white text when there is no icon.
 * itemMap ties each button and the back button to a MenuItem, so onClick can forward it to that
 * same owner's onOptionsItemSelected.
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
 * 居左标题栏
 * 
 */
public class TitleBarLeft extends RelativeLayout implements View.OnClickListener,
		TitleHolder {
	private final static String TAG = TitleBarLeft.class.getSimpleName();
	private TitleBarMenu menu;// 菜单
	/**
	 * Lookup from view to menu item used by onClick; views not in the map are ignored.
	 */
	private Map<View, MenuItem> itemMap = new HashMap<View, MenuItem>();
	private TextView titleText;
	private View backButton;
	private Fragment fragment;

	public TitleBarLeft(Context context) {
		this(context, (Fragment) null);
	}

	public TitleBarLeft(Context context, android.support.v4.app.Fragment fragment) {
		this(context, null, fragment);
	}

	public TitleBarLeft(Context context, AttributeSet attrs) {
		this(context, attrs, null);
	}

	/**
	 * Full constructor; the other constructors all lead here, and the three-argument form supplies
	 * titlebarStyle as the default style.
	 */
	public TitleBarLeft(Context context, AttributeSet attrs, int defStyle,
			android.support.v4.app.Fragment fragment) {
		super(context, attrs, defStyle);
		this.fragment = fragment;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fragment_titlebar_layout_left, this);
		this.backButton = findViewById(R.id.backButton);
		this.titleText = (TextView) findViewById(R.id.titleBarTitle);
		this.backButton.setOnClickListener(this);
		// The back button is stored as a menu item carrying its view id, so a press reaches
		// onOptionsItemSelected with that id.
		TitleBarMenuItem backItem = new TitleBarMenuItem(this, getContext());
		backItem.itemId = this.backButton.getId();
		this.itemMap.put(this.backButton, backItem);
		buildMenu();
	}

	public TitleBarLeft(Context context, AttributeSet attrs,
			android.support.v4.app.Fragment fragment) {
		this(context, attrs, R.attr.titlebarStyle, fragment);
	}

	/**
	 * 根据选项菜单为标题栏添加菜单按钮
	 */
	private void buildMenu() {
		Context context = getContext();
		this.menu = new TitleBarMenu(this, context);
		if (this.fragment != null) {
			// The Fragment is given a null MenuInflater, so it must add items to the menu
			// directly.
			this.fragment.onCreateOptionsMenu(this.menu, null);
		} else if ((context instanceof Activity)) {
			((Activity) context).onCreateOptionsMenu(this.menu);
		}
		// 此处是补白，将菜单按钮向左移动
		int m = ScreenUtil.getDensityTimesTen(context);
		// Id of the button placed before. While it is 0, the button aligns to the right edge;
		// later buttons stack leftward, each to the left of the one before.
		int lastId = 0;
		for (int i = 0; i < this.menu.size(); i++) {
			MenuItem item = this.menu.getItem(i);
			Button button = new Button(context);
			button.setId(item.getItemId());
			// Unlike the centered bar, icon items are kept here and use the icon as the button
			// background.
			if (item.getIcon() != null) {
				button.setBackgroundDrawable(item.getIcon());
			} else {
				button.setText(item.getTitle());
				button.setTextColor(Color.WHITE);
				button.setBackgroundResource(R.drawable.titlebar_bottom_transparent_button_selector);
			}
			button.setOnClickListener(this);
			this.itemMap.put(button, item);
			addView(button);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button
					.getLayoutParams();
			// The right margin from ScreenUtil.getDensityTimesTen spaces the buttons apart.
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

	@Override
	public final void setTitle(String title) {
		this.titleText.setText(title);
	}

	@Override
	public void onClick(View v) {
		MenuItem item = this.itemMap.get(v);
		if (item != null) {
			Context context = getContext();
			if (this.fragment != null) {
				this.fragment.onOptionsItemSelected(item);
			} else if (context instanceof Activity) {
				((Activity) context).onOptionsItemSelected(item);
			}
		}
	}

	/**
	 * Under an AT_MOST width the bar takes the full offered width instead of wrapping its
	 * children.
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
