/*
 * Collects the reasons for marking an order as not matching and submits them. Sixteen reason check
 * boxes share one CheckChangeListener built over this activity, and the chosen reasons are kept in
 * two TreeSets, one of ids and one of texts. Tapping the submit text refuses an empty selection.
 * Otherwise it logs both sets, shows a loading indicator and starts a NoAgreeStatusThread over the
 * activity. orderId and newStatus come from the launching intent, and a NoAgreeHandler is also
 * built over the activity.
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

import java.util.TreeSet;

public class NoAgreeOrderActivity extends BaseActivity {

    String orderId;
    String newStatus;
    /**
     * TreeSet keeps entries sorted and unique, so adding the same reason twice keeps one copy, and
     * toString lists them in sorted order. The raw type still needs mutually comparable elements,
     * or add throws ClassCastException.
     */
    TreeSet selectedReasonIds = new TreeSet();
    TreeSet selectedReasonTexts = new TreeSet();
    private CheckBox reasonBox1;
    private CheckBox reasonBox2;
    private CheckBox reasonBox3;
    private CheckBox reasonBox4;
    private CheckBox reasonBox5;
    private CheckBox reasonBox6;
    private CheckBox reasonBox7;
    private CheckBox reasonBox8;
    private CheckBox reasonBox9;
    private CheckBox reasonBox10;
    private CheckBox reasonBox11;
    private CheckBox reasonBox12;
    private CheckBox reasonBox13;
    private CheckBox reasonBox14;
    private CheckBox reasonBox15;
    private CheckBox reasonBox16;
    /**
     * One shared listener serves all sixteen boxes, so it must tell the boxes apart itself. This
     * field and the handler are set by instance initialisers, before onCreate runs.
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new CheckChangeListener(this);
    Handler statusHandler = new NoAgreeHandler(this);

    @Override
    protected final void initLayout() {
        setContentView(R.layout.activity_no_agree_input);
    }

    @Override
    protected final void initViews() {
        // The default title is kept only when getIntent() returns null. With any intent, title
        // takes the "title" extra, which is null when that extra is missing. The submit label goes
        // into rightText.
        title = "不符客户";
        rightText = getString(R.string.submit);
        Intent intent = getIntent();
        if(intent!=null) {
            orderId = intent.getStringExtra("orderId");
            title = intent.getStringExtra("title");
            newStatus = intent.getStringExtra("newStatus");
        }
    }

    @Override
    protected final void bindViews() {
        // All sixteen ids must exist in activity_no_agree_input; otherwise findViewById returns
        // null and the listener calls below throw NullPointerException.
        reasonBox1 = (CheckBox) findViewById(R.id.reason1);
        reasonBox2 = (CheckBox) findViewById(R.id.reason2);
        reasonBox3 = (CheckBox) findViewById(R.id.reason3);
        reasonBox4 = (CheckBox) findViewById(R.id.reason4);
        reasonBox5 = (CheckBox) findViewById(R.id.reason5);
        reasonBox6 = (CheckBox) findViewById(R.id.reason6);
        reasonBox7 = (CheckBox) findViewById(R.id.reason7);
        reasonBox8 = (CheckBox) findViewById(R.id.reason8);
        reasonBox9 = (CheckBox) findViewById(R.id.reason9);
        reasonBox10 = (CheckBox) findViewById(R.id.reason10);
        reasonBox11 = (CheckBox) findViewById(R.id.reason11);
        reasonBox12 = (CheckBox) findViewById(R.id.reason12);
        reasonBox13 = (CheckBox) findViewById(R.id.reason13);
        reasonBox14 = (CheckBox) findViewById(R.id.reason14);
        reasonBox15 = (CheckBox) findViewById(R.id.reason15);
        reasonBox16= (CheckBox) findViewById(R.id.reason16);

        reasonBox1.setOnCheckedChangeListener(checkedListener);
        reasonBox2.setOnCheckedChangeListener(checkedListener);
        reasonBox3.setOnCheckedChangeListener(checkedListener);
        reasonBox4.setOnCheckedChangeListener(checkedListener);
        reasonBox5.setOnCheckedChangeListener(checkedListener);
        reasonBox6.setOnCheckedChangeListener(checkedListener);
        reasonBox7.setOnCheckedChangeListener(checkedListener);
        reasonBox8.setOnCheckedChangeListener(checkedListener);
        reasonBox9.setOnCheckedChangeListener(checkedListener);
        reasonBox10.setOnCheckedChangeListener(checkedListener);
        reasonBox11.setOnCheckedChangeListener(checkedListener);
        reasonBox12.setOnCheckedChangeListener(checkedListener);
        reasonBox13.setOnCheckedChangeListener(checkedListener);
        reasonBox14.setOnCheckedChangeListener(checkedListener);
        reasonBox15.setOnCheckedChangeListener(checkedListener);
        reasonBox16.setOnCheckedChangeListener(checkedListener);

        reasonBox1.setOnCheckedChangeListener(checkedListener);
        reasonBox2.setOnCheckedChangeListener(checkedListener);
        reasonBox3.setOnCheckedChangeListener(checkedListener);
        reasonBox4.setOnCheckedChangeListener(checkedListener);
        reasonBox5.setOnCheckedChangeListener(checkedListener);
        reasonBox6.setOnCheckedChangeListener(checkedListener);
        reasonBox7.setOnCheckedChangeListener(checkedListener);
        reasonBox8.setOnCheckedChangeListener(checkedListener);
        reasonBox9.setOnCheckedChangeListener(checkedListener);
        reasonBox10.setOnCheckedChangeListener(checkedListener);
        reasonBox11.setOnCheckedChangeListener(checkedListener);
        reasonBox12.setOnCheckedChangeListener(checkedListener);
        reasonBox13.setOnCheckedChangeListener(checkedListener);
        reasonBox14.setOnCheckedChangeListener(checkedListener);
        reasonBox15.setOnCheckedChangeListener(checkedListener);
        reasonBox16.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    protected final void setListeners() {

    }

    @Override
    protected final void loadData() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            // Only the submit text id is handled here; other ids fall through to default after the
            // base handler has run.
            case R.id.common_forward_text:
                // An empty id set stops submission with a toast, so the thread never starts
                // without at least one reason.
                if (selectedReasonIds.isEmpty()) {
                    ToastUtil.show("请选择反馈信息");
                    break;
                }
                DebugLog.info("==========" + selectedReasonIds.toString());
                DebugLog.info("==========" + selectedReasonTexts.toString());
                showLoading(R.string.message_submit_put_on);
                new NoAgreeStatusThread(this).start();
                break;
            default:
                break;
        }
    }
}
