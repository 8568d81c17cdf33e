/*
 * Supplies the guide screen's pages from four fixed images. instantiateItem inflates a plain image
 * page for each position, except that when the activity's stepIndex is 1 the last position gets a
 * login page. That page's WeChat and later buttons are wired to WeixinLoginClick and LaterClick.
 * Each created view is both added to the container and returned as the page key, so
 * isViewFromObject compares by identity and destroyItem removes the key as a view.
 */
package com.bravirel.creditassitant.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.ImageUtil;

public final class GuidePagerAdapter extends PagerAdapter {

    final GuideActivity activity;
    private int count = 0;
    private Context context;
    private int[] imageIds = {R.drawable.guide_img_1,
            R.drawable.guide_img_2, R.drawable.guide_img_3,
            R.drawable.guide_img_4};
    public GuidePagerAdapter(GuideActivity guideActivity, Context context) {
        this.activity = guideActivity;
        this.context = context;

        // The page count is fixed at construction from the image array length, which is 4.
        count = imageIds.length;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView = null;
        View view = null;

        // With four images, the login page replaces position 3; when stepIndex is not 1, position
        // 3 shows the fourth image instead.
        if (activity.stepIndex == 1 && position == getCount() - 1) {
            view = activity.getLayoutInflater().inflate(
                    R.layout.page_guide_last, null);

            TextView btnloginwx = (TextView) view.findViewById(R.id.btnloginwx);
            TextView btnlater = (TextView) view.findViewById(R.id.btnlater);
            imageView = (ImageView) view.findViewById(R.id.img);
            Bitmap headBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logintopimg);
            // The header bitmap is decoded only to measure it. The width and height from
            // getScaledSize become the image's layout size, placed below topll.
            float[] pxSize = ImageUtil.getScaledSize(headBitmap,imageView);
            LayoutParams lp = new LayoutParams((int) pxSize[0],
                    (int) pxSize[1]);
            lp.addRule(RelativeLayout.BELOW, R.id.topll);
            imageView.setImageResource(R.drawable.logintopimg);
            imageView.setLayoutParams(lp);

            btnloginwx.setOnClickListener(new WeixinLoginClick(activity));
            btnlater.setOnClickListener(new LaterClick(activity));
            container.addView(view);
        } else {
            LayoutInflater inflater = activity.getLayoutInflater();
            imageView = (ImageView) inflater.inflate(R.layout.image_layout,
                    null);

            imageView.setImageResource(imageIds[position]);

            container.addView(imageView);
            view = imageView;
        }

        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }
}
