/*
 * Holds one history record for a sent order: the phone, the name, a time and a count, keyed by an
 * int id. The values are kept in public fields and also exposed through plain getters and setters.
 */
package com.bravirel.creditassitant.model;

import com.bravirel.creditassitant.json.JSONBean;

/**
 * 历史飞单 model
 */

public class HistoryFly implements JSONBean {
    /** 主键id */
    public int mId;
    /**
     * The phone and name have no doc comment, but the getters and setters use them the same way as
     * the other fields.
     */
    public String mPhone;
    public String mName;
    /** 时间 */
    public long mTime;
    /** 数量 */
    public int mCount;
    public int getCount() {
        return mCount;
    }
    public String getName() {
        return mName;
    }
    public String getPhone() {
        return mPhone;
    }
    public long getTime() {
        return mTime;
    }
    public int getId() {
        return mId;
    }
    public void setCount(int aCount) {
        mCount = aCount;
    }
    public void setId(int aId) {
        mId = aId;
    }
    public void setName(String aName) {
        mName = aName;
    }
    public void setPhone(String aPhone) {
        mPhone = aPhone;
    }
    public void setTime(long aTime) {
        mTime = aTime;
    }
}
