/*
 * Base activity that places a subclass layout and an optional title bar inside one RelativeLayout
 * built in onCreate, then calls initViews. Title bars are created lazily, and the first getter
 * called decides which bar is stored in titleBar. Later calls return that stored bar. Lifecycle
 * hooks report page start and end to Umeng analytics. On resume they ask AppExitHelper whether to
 * open ShowPassAliasActivity, and exit times are saved on pause and destroy unless locked. One
 * static loading dialog is shared by all instances.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.log.DebugLog;
import com.bravirel.creditassitant.net.WaitingDialog;
import com.bravirel.creditassitant.util.AppExitHelper;
import com.bravirel.creditassitant.widget.TitleBarCenter;
import com.bravirel.creditassitant.widget.TitleBarLeft;
import com.bravirel.creditassitant.widget.TitleHolder;
import com.umeng.analytics.MobclickAgent;

/**
 * base activity that wraps its layout together with a title bar
 *
 */
public abstract class BaseActionBar extends Activity {

	private static final String TAG = BaseActionBar.class.getSimpleName();
	
	/**
	 * Static, so at most one dialog is tracked across every BaseActionBar subclass; it is separate
	 * from BaseActivity.loadingDialog.
	 */
	public static WaitingDialog loadingDialog;
	
    private TitleHolder titleBar;
    
    private RelativeLayout rootLayout;

    private TitleBarCenter centerTitleBar;
    
    private Context baseContext;
    
    //whether to build the layout in onCreate
    protected boolean useActionBar = true;
    
    /**
     * whether the lock check is skipped on resume
     */
	protected boolean lockChecked;

	/**
	 * whether to lock and open ShowPassAliasActivity
	 */
	protected boolean locked;
    
    /**
     * the method to dismiss loading view
     */
	public static void dismissLoading() {
		try {
			if (null != loadingDialog) {
				loadingDialog.dismiss();
				// Cleared so the next showLoading call builds a fresh dialog instead of touching a
				// dismissed one.
				loadingDialog = null;
			}
		} catch (Exception e) {
			DebugLog.info(e.getMessage());
		}
	}

	/**
	 * the method to return layout id
	 */
	protected int getLayoutId(){
		// Subclasses that keep useActionBar true must override this, because onCreate inflates
		// whatever id is returned.
		return 0;
	};
    	
	/**
	 * the method to show information beside loading view
	 * @param messageId
	 *            string resource of the information
	 */
	public final void showLoading(int messageId) {
		try {
			// A new dialog replaces the stored one only when none exists or it is hidden; while
			// one is showing, it and its message are left unchanged.
			if (null == loadingDialog || !loadingDialog.isShowing()) {
				loadingDialog = new WaitingDialog(this);
				loadingDialog.setCancelable(true);
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
					loadingDialog.setMessage(this.getResources().getString(
							messageId));
				}
			}
		} catch (Exception e) {
            Log.e(TAG, e.toString());
		}

	}

	/**
	 * init view
	 */
	protected void initViews(){};
	
    /**
     * @return TitleBarCenter center title bar
     */
    public final TitleBarCenter getCenterTitleBar() {
        if (centerTitleBar == null) {
            centerTitleBar = new TitleBarCenter(this);
            // rootLayout is used without a null check here, so this must be called after onCreate
            // or getLeftTitleBar has created it.
            rootLayout.addView(centerTitleBar);
            // Overwrites titleBar, so later getLeftTitleBar calls return this center bar instead
            // of making a left one.
            titleBar = centerTitleBar;
            centerTitleBar.setBackButtonText("取消");
        }
        return centerTitleBar;
    }

    /**
     * @return TitleBarCenter closable center title bar
     */
    public final TitleBarCenter getCenterTitleBarClosable() {
        if (centerTitleBar == null) {
            centerTitleBar = new TitleBarCenter(this);
            if (rootLayout != null)
            rootLayout.addView(centerTitleBar);
            titleBar = centerTitleBar;
        }
        centerTitleBar.setBackButtonText("取消");
        centerTitleBar.setDividerVisible(true);
        return centerTitleBar;
    }

    /**
     * @return TitleHolder left title bar
     */
    public final TitleHolder getLeftTitleBar() {
        // If a center bar was created first, titleBar is already set and that bar is returned.
        if (titleBar == null) {
            if (rootLayout == null) {
                // May create the root before onCreate does; onCreate then reuses it and adds the
                // content view after this bar.
                rootLayout = new RelativeLayout(this);
            }
            TitleBarLeft leftTitleBar = new TitleBarLeft(this);
            rootLayout.addView(leftTitleBar);
            titleBar = leftTitleBar;
        }
        return titleBar;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a subclass sets useActionBar to false, nothing is inflated, initViews is skipped
        // and baseContext stays unassigned for the analytics calls.
        if (useActionBar) {
			baseContext = getBaseContext();
			if (rootLayout == null) {
				rootLayout = new RelativeLayout(this);
			}
			// Inflated with a null parent, so the child's sizing comes only from the MATCH_PARENT
			// params passed to addView.
			View childView = LayoutInflater.from(this).inflate(getLayoutId(),
					null);
			rootLayout.addView(childView, new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			this.setContentView(rootLayout);
			// Called after setContentView so subclasses can look up their views.
			initViews();
		}
	}
    
    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(!locked){
			AppExitHelper.init(this);
			AppExitHelper.saveExitTime();
		}
	}
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The base implementation still runs afterwards, and its result is returned.
		if(item.getItemId() == R.id.backButton){
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	
    @Override
    protected void onPause() {
        super.onPause();
    	MobclickAgent.onPause(baseContext);
    	Log.i(TAG,"base action onPause");
    	// Exit time is saved only when onResume last left locked false.
    	if(!locked){
    		AppExitHelper.init(this);
    		AppExitHelper.saveExitTime();
    	}
    	MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
    	Log.i(TAG,"base action start:");
    	 // Defaults to true, so every activity is checked unless its launching intent sets
    	 // extra_lock to false; subclasses skip the check by setting lockChecked.
    	 locked = getIntent().getBooleanExtra("extra_lock", true);
         if(locked && !lockChecked){
        	AppExitHelper.init(this);
         	// The helper's answer replaces the intent value, so ShowPassAliasActivity opens only
         	// when AppExitHelper.needLock returns true.
         	locked = AppExitHelper.needLock(this);
         	if(locked){
         		startActivity(new Intent(this,ShowPassAliasActivity.class));
        	}
         }
         MobclickAgent.onResume(baseContext);
         MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }
}
