/*
 * Shows toasts in three ways. The first is a plain text toast kept in a static field, so repeated
 * messages replace the text of the toast on screen instead of queuing new ones. The other two are
 * icon toasts inflated from the order_toast layout: one centred on screen, one placed next to a
 * given view. The plain toast's whole view is a single TextView, and makeText depends on that when
 * it casts the view to change the text.
 */
package com.bravirel.creditassitant.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.creditassitant.R;

/**
 * 自定义toast
 */
public final class CustomToast extends Toast {
    /**
     * The one shared plain toast, reused while its window is visible; it keeps the Context it was
     * first created with.
     */
    private static CustomToast instance;
    private static int backgroundRes = android.R.drawable.toast_frame;

    private CustomToast(final Context context) {
        super(context);
    }

    /**
     * Updates the text of the toast while it is shown, otherwise creates a new short toast.
     *
     * @param context the context to use
     * @param text the text to show
     * @return the toast to show
     */
    public static CustomToast makeText(final Context context, final String text) {
        // A new toast is made when none exists or the last one's window is no longer visible;
        // otherwise only the text of the visible one changes, and the caller still calls show().
        if (instance == null || instance.getView().getWindowVisibility() != View.VISIBLE) {
            instance = createToast(context, text, LENGTH_SHORT);
        } else {
            ((TextView) instance.getView()).setText(text);
        }
        return instance;
    }

    /**
     * Builds a standalone styled text toast with the given duration; it is not stored in instance,
     * so makeText will not reuse it.
     */
    public static CustomToast createToast(final Context context, final String text, final int duration) {
        CustomToast t = new CustomToast(context);

        TextView tv = new TextView(context);
        tv.setBackgroundResource(backgroundRes);
        tv.setTextAppearance(context, android.R.style.TextAppearance_Small_Inverse);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setShadowLayer(2.75f, 0.1f, 0.1f, 0xbb000000);
        tv.setText(text);

        t.setView(tv);
        t.setDuration(duration);
        return t;
    }


    public static void showAnchoredToast(Context context, String text,View onview) {
        Toast myToast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.order_toast, null);
        ImageView iconView = (ImageView) view.findViewById(R.id.iconImageView);
        TextView tv = (TextView) view.findViewById(R.id.toastTextView);
        iconView.setImageResource(R.drawable.toast_guide_three);
        tv.setText(text);
        myToast.setView(view);
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        // Measuring with UNSPECIFIED gives the layout's natural size before it is shown, which the
        // placement below needs.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location=new int[2];
        onview.getLocationOnScreen(location);
        Rect r=new Rect(location[0],location[1], location[0]+onview.getWidth(), location[1]+onview.getHeight());
        int screenWidth=ScreenUtil.getScreenWidth(context);
        ScreenUtil.getScreenHeight(context);
        int viewWidth=view.getMeasuredWidth();
        int xpos;
        // If the toast starting at the anchor's left edge would pass the screen's right edge, it
        // is right-aligned with the anchor and clamped at 0; otherwise it is centred on the
        // anchor. Example: screen 1080, anchor left 900 width 100, toast 300 gives 700, ending at
        // 1000 like the anchor; anchor left 100 width 200 gives 200-150 = 50.
        if(r.left+viewWidth>screenWidth){
            xpos=r.left-(viewWidth-onview.getWidth());
            if(xpos<0){
                xpos=0;
            }
        }else{
            xpos=r.centerX()-viewWidth/2;
        }
        Log.i("MyToast", "xpos:"+xpos+" y:"+location[1]);
        // The vertical offset puts the toast's middle on the anchor's top edge.
        myToast.setGravity(Gravity.TOP|Gravity.LEFT, xpos, location[1]-view.getMeasuredHeight()/2);
        myToast.setDuration(Toast.LENGTH_SHORT);
        myToast.show();

    }

    /**
     * A new Toast is created on every call, so quick repeated calls queue up one after another
     * rather than replacing each other.
     */
    public static void showIconToast(Context context, String text) {
        Toast myToast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.order_toast, null);
        ImageView iconView = (ImageView) view.findViewById(R.id.iconImageView);
        TextView tv = (TextView) view.findViewById(R.id.toastTextView);
        iconView.setImageResource(R.drawable.icon_click);
        tv.setText(text);
        myToast.setView(view);
        myToast.setGravity(Gravity.CENTER, 0, 0);
        myToast.setDuration(Toast.LENGTH_SHORT);
        myToast.show();

    }
}
