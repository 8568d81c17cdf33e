/*
 * Decides at creation whether to show the onboarding pager or go straight to MainTabHost, using a
 * stored first-launch flag and the last seen version code, and records both so the guide appears
 * once per version. Results for request code 1, read from a card.png file in external storage, or
 * code 3, read from the result's "data" extra, become a preview image. Either result sets
 * hasPreview, which swaps the guide layout for the scroll view and relabels the start button.
 * previewBitmap is shared between both result paths and is recycled before reuse and on destroy.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.util.StorageFiles;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.ToastUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class GuideActivity extends BaseActionBar {
	private ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;
	private LinearLayout guideLayout;
	private ImageView previewImage;
	private Bitmap previewBitmap;
	private Button startButton;
	private ScrollView scrollView;
	private boolean hasPreview = false;
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_guide;
	}

	@Override
	protected final void initViews() {
		viewPager = (ViewPager) findViewById(R.id.id_guide_viewpaper);
	}
	/**
	 * hasPreview picks which of the two containers is shown; the other is set to GONE so it takes
	 * no space.
	 */
	private void refreshLayout() {
		if(!hasPreview) {
			guideLayout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		} else {
			guideLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				// The view lets go of the old bitmap before it is recycled, because drawing a
				// recycled bitmap throws.
				previewImage.setImageBitmap(null);
				recycleBitmap();
		        File f = new File(StorageFiles.getExternalFile("card", "card.png").getAbsolutePath());
		        if(f.isFile())
		        {
		        	Options options = new Options();
		        	// A sample size of 4 decodes a quarter of each dimension, so a 2000x1600 image
		        	// becomes 500x400, one sixteenth of the pixels.
		        	options.inSampleSize = 4;
		        	options.inJustDecodeBounds = false;
		        	previewBitmap = BitmapFactory.decodeFile(f.getPath(), options);
		        	hasPreview = true;
		        	previewImage.setImageBitmap(previewBitmap);
		        	startButton.setText("确定，开始体验");
		        	refreshLayout();
		        }
		        else
		        {
		        	ToastUtil.show("文件不存在");
		        }
			}
			// This check comes after the request 1 branch because that path reads from a file and
			// never needs the intent, while request 3 needs its extras.
			if (data == null) {
				return;
			}
			if (requestCode == 3) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					previewBitmap = (Bitmap) extras.getParcelable("data");
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					if (null != previewBitmap) {
						previewBitmap.compress(Bitmap.CompressFormat.JPEG, 75,
								stream);

						hasPreview = true;
						previewImage.setImageBitmap(previewBitmap);
						startButton.setText("确定，开始体验");
						refreshLayout();
					}

				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both keys are null before the first run, so a fresh install always enters the guide
		// branch.
		String strIsFirst = PrefsHelper.getInstance(this).getString("pre_key_first");
		String strLastVision = PrefsHelper.getInstance(this).getString("versioncode");
		// Show the guide only on first launch or after a version change
		if(strIsFirst == null || strLastVision == null || !strLastVision.equals(RongApplication.deviceInfo.getVersionCode()))
		{
			// Writing both keys here means the next launch with the same version code takes the
			// else branch.
			PrefsHelper.getInstance(this).putString("pre_key_first", "first");
			RongApplication.registerActivity("guide", this);
			PrefsHelper.getInstance(this).putString("versioncode", RongApplication.deviceInfo.getVersionCode());
			pagerAdapter = new GuidePagerAdapter(this, this);
			viewPager.setAdapter(pagerAdapter);
		}
		else
		{
			startActivity(new Intent(this, MainTabHost.class));
			finish();
		}
	}

	/**
	 * The null and isRecycled guards make repeat calls do nothing, which is why onDestroy can call
	 * this after a result handler already has.
	 */
	private void recycleBitmap() {
		if (previewBitmap != null && !previewBitmap.isRecycled()) {
			previewBitmap.recycle();
			previewBitmap = null;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleBitmap();
		// The login button's enabled state and label are restored, and any pending loadTask is
		// cancelled.
		if (loginButton != null) {
			loginButton.setEnabled(true);
			loginButton.setText(R.string.guide_login);
		}
		if (loadTask != null)
			loadTask.cancel();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	int stepIndex = 1;
	Button loginButton;
	IWXAPI wxApi;
	LoginCountdownTimer loadTask;
	
	protected final static String TAG = GuideActivity.class.getSimpleName();
	
}
