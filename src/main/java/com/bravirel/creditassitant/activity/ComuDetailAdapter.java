/*
 * Lists a customer's CreditRecord entries using two row layouts. A record with a null extra uses
 * the conversation layout with a status icon, the creation time and a duration. A record with
 * extra text uses the message layout and shows that text. getItemViewType picks the layout and
 * getViewTypeCount declares two types, so a recycled view handed back always matches the branch
 * that fills it. Lookups read the items field directly rather than the ArrayAdapter's storage.
 */
package com.bravirel.creditassitant.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.CreditRecord;
import com.bravirel.creditassitant.util.DateFormatter;

import java.util.List;

final class ComuDetailAdapter extends ArrayAdapter {

    private List items;
    private Context context;
    final CustomerComuDetailActivity activity;

    public ComuDetailAdapter(CustomerComuDetailActivity activity, Context context, List list) {
        // Resource id 0 is passed because getView inflates its own layouts and never uses
        // ArrayAdapter's default row.
        super(context, 0, list);
        this.activity = activity;
        this.context = context;
        items = list;
    }

    private CreditRecord getItemAt(int i) {
        return (CreditRecord) items.get(i);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public final int getItemViewType(int i) {
        // Type 1 means getExtra is null and type 0 means it is not null. An empty string still
        // counts as type 0.
        return getItemAt(i).getExtra() == null ? 1 : 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        // This check must match getItemViewType so that a recycled view always has the ids this
        // branch looks up.
        if (getItemViewType(i) == 1) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_conversation_template2, null);
            }
            ImageView imageview = (ImageView) view.findViewById(R.id.img_headphoto);
            TextView textview = (TextView) view.findViewById(R.id.textView1);
            TextView textview1 = (TextView) view.findViewById(R.id.textcon);
            view.findViewById(R.id.delete_item);
            CreditRecord creditrecord = getItemAt(i);
            // Status 1 and 2 get their own icons, and every other status, including 0 and negative
            // values, falls to the third icon.
            if (creditrecord.getStatus() == 1) {
                imageview.setBackgroundResource(R.drawable.phone_greenleft);
            } else if (creditrecord.getStatus() == 2) {
                imageview.setBackgroundResource(R.drawable.phone_yellowleft);
            } else {
                imageview.setBackgroundResource(R.drawable.phone_redleft);
            }
            textview.setText(DateFormatter.formatWithTime(creditrecord.getCreateTime()));
            // The second line shows the record's sync time as formatted by
            // DateFormatter.formatDuration.
            textview1.setText(DateFormatter.formatDuration(creditrecord.getSyncTime()));
        } else {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_sms_inbox2, null);
            }
            ImageView imageview1 = (ImageView) view.findViewById(R.id.img_headphoto);
            TextView textview2 = (TextView) view.findViewById(R.id.textView1);
            TextView textview3 = (TextView) view.findViewById(R.id.textView2);
            CreditRecord creditrecord1 = getItemAt(i);
            // In the message layout only status 1 gets the phone_msgreceived icon, and any other
            // status shows phone_msgsent.
            if (creditrecord1.getStatus() == 1) {
                imageview1.setBackgroundResource(R.drawable.phone_msgreceived);
            } else {
                imageview1.setBackgroundResource(R.drawable.phone_msgsent);
            }
            textview2.setText(DateFormatter.formatWithTime(creditrecord1.getCreateTime()));
            textview3.setText(creditrecord1.getExtra());
        }
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        // This must stay 2 because getItemViewType returns only 0 or 1, and the list requires
        // every type value to be below this count.
        return 2;
    }
}
