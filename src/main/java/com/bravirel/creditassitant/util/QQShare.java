/*
 * Holds one Tencent SDK instance inside a lazily created singleton, built from the first context
 * passed to getInstance; later contexts are ignored. shareQQ puts the title, summary and target
 * link from a ShareInfo into a bundle, together with a fixed image and app name. It then passes
 * the bundle to shareToQQ along with a QQShareListener bound to this wrapper.
 */
package com.bravirel.creditassitant.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.Tencent;

/**
 * @Package: com.bravirel.creditassitant.util
 * @ClassName: QQShare
 * @Description: 分享到qq工具
 */
public class QQShare {
    private static final String QQ_ID = "YOUR_QQ_APP_ID";
    private static QQShare qqShare;
    private Tencent qq;

    private QQShare(Context context) {
        if (qq == null) {
            qq = Tencent.createInstance(QQ_ID, context);
        }
    }

    public static QQShare getInstance(Context context) {
        if (qqShare == null) {
            qqShare = new QQShare(context);
        }
        return qqShare;
    }

    public Tencent getQQ() {
        return qq;
    }

    /**
     * QQ 分享 <br>
     * 所需参数<br>
     * --------title<br>
     * --------summary<br>
     *
     * @param activity
     */
    public void shareQQ(Activity activity, ShareInfo paramInfo) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", paramInfo.title);
        params.putString("summary", paramInfo.summary);
        params.putString("targetUrl", paramInfo.targetUrl);
        params.putString("imageUrl", "http://www.share.example/static/logo_96.png");
        params.putString("appName", "示例助手");
        qq.shareToQQ(activity, params, new QQShareListener(this));
    }

}
