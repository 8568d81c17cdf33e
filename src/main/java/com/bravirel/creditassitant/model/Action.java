/*
 * Record of one event on a customer's timeline, written and read by ActionRecorder. The
 * two-argument constructor stamps mTime with the current wall-clock milliseconds. The empty
 * constructor leaves every field unset for the dao or JSON reader to fill.
 */
package com.bravirel.creditassitant.model;

import com.bravirel.creditassitant.json.JSONBean;

/**
 * 客户动态 (timeline entry). Types: 0 created, 1 note/qualification text, 3 reminder set,
 * 6 progress change, 7 order status/feedback, 10 fly-share SMS.
 */
public class Action implements JSONBean {
    private static final long serialVersionUID = 1L;

    public String mCustomerId;
    public int mType;
    public String mContent;
    public long mTime;

    public Action() {
    }

    public Action(String customerId, int type) {
        mCustomerId = customerId;
        mType = type;
        // The time is in milliseconds since the epoch; ActionRecorder sorts a customer's timeline
        // by it.
        mTime = System.currentTimeMillis();
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(String aCustomerId) {
        mCustomerId = aCustomerId;
    }

    public int getType() {
        return mType;
    }

    public void setType(int aType) {
        mType = aType;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String aContent) {
        mContent = aContent;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long aTime) {
        mTime = aTime;
    }
}
