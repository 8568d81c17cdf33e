/*
 * Shows a QR code image, loaded from a fixed web address when a network is available and otherwise
 * replaced by a bundled default drawable; the listener and data hooks are empty.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.RongApplication;
import android.widget.ImageView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.image.ImageLoader;
import com.bravirel.creditassitant.util.NetUtil;

/**
 * 二维码
 */
public class ErWeiActivity extends BaseActivity {

    private ImageView qrImageView;

    @Override
    protected final void initLayout() {
        setContentView(R.layout.er_wei);
    }

    @Override
    protected final void initViews() {
        this.title = "二维码";
    }

    @Override
    protected final void bindViews() {
        qrImageView = (ImageView) findViewById(R.id.qr_image);
        // The network is checked only once, when views are bound. The fallback is set as the
        // view's background, not its image.
        if (NetUtil.isNetworkConnected(RongApplication.instance)) {
            ImageLoader loader = new ImageLoader();
            loader.loadImage("http://www.app-site.example/static/codeimage.png", qrImageView);
        } else {
            qrImageView.setBackgroundResource(R.drawable.qr_default);
        }
    }

    @Override
    protected final void setListeners() {
    }

    @Override
    protected final void loadData() {
    }
}
