/*
 * Collects one or more failure reasons for an order from six checkboxes and, on confirm, starts
 * SetOrderStatusThread. The order id, title and new status arrive as intent extras in initViews.
 * bindViews registers one shared checked-change listener on every box. selectedIds is the set the
 * confirm step checks before anything is sent, and confirming with it empty only shows a toast.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.log.DebugLog;
import com.bravirel.creditassitant.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * 申请单失败
 */
public class FailOrderActivity extends BaseActivity {

    String orderId, newStatus;
    private List reasonBoxes;
    private CheckBox reasonBox1, reasonBox2, reasonBox3, reasonBox4, reasonBox5, reasonBox6;
    CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * A TreeSet keeps the ids ordered and free of duplicates, so the same id can never be held
     * twice.
     */
    TreeSet selectedIds;

    Handler statusHandler = new FailOrderHandler(this);

    /**
     * The list, set and listener are made in the constructor so they already exist when bindViews
     * adds the boxes and registers the listener.
     */
    public FailOrderActivity() {
        this.reasonBoxes = new ArrayList();
        this.selectedIds = new TreeSet();
        this.checkedChangeListener = new FailOrderCheckedListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_forward_text:
                // An empty selection stops here with a toast, with no loading dialog and no
                // thread.
                if (this.selectedIds.isEmpty()) {
                    ToastUtil.show("请选择反馈内容");
                    break;
                }
                DebugLog.info("-----checkSetId-----" + this.selectedIds);
                // The loading dialog opens before the thread starts. The thread is given only this
                // activity, so whatever it sends comes from this activity's fields.
                showLoading(R.string.request_loading);
                SetOrderStatusThread thread = new SetOrderStatusThread(this);
                thread.start();
                break;

            default:
                break;
        }
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.fail_order);
    }

    @Override
    protected final void initViews() {
        this.title = "失败客户反馈";
        this.rightText = getString(R.string.confirm);

        // 获取intent
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderId");
            // The title extra replaces the default title set above.
            title = intent.getStringExtra("title");
            newStatus = intent.getStringExtra("newStatus");
        }
    }

    @Override
    protected final void bindViews() {
        this.reasonBox1 = (CheckBox) findViewById(R.id.reasonBox1);
        this.reasonBox2 = (CheckBox) findViewById(R.id.reasonBox2);
        this.reasonBox3 = (CheckBox) findViewById(R.id.reasonBox3);
        this.reasonBox4 = (CheckBox) findViewById(R.id.reasonBox4);
        this.reasonBox5 = (CheckBox) findViewById(R.id.reasonBox5);
        this.reasonBox6 = (CheckBox) findViewById(R.id.reasonBox6);
        this.reasonBoxes.add(this.reasonBox1);
        this.reasonBoxes.add(this.reasonBox2);
        this.reasonBoxes.add(this.reasonBox3);
        this.reasonBoxes.add(this.reasonBox4);
        this.reasonBoxes.add(this.reasonBox5);
        this.reasonBoxes.add(this.reasonBox6);
        // The bound of 6 matches the six boxes added above, and all of them share the single
        // listener made in the constructor.
        for (int i = 0; i < 6; i++)
            ((CheckBox) this.reasonBoxes.get(i)).setOnCheckedChangeListener(this.checkedChangeListener);
    }

    @Override
    protected final void setListeners() {
    }

    @Override
    protected final void loadData() {
    }
}
