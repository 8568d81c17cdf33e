/*
 * Holds one history message record, made of an id, the message text and a time, as public fields
 * with plain getters and setters.
 */
package com.bravirel.creditassitant.model;

import com.bravirel.creditassitant.json.JSONBean;

/**
 * 历史信息 model
 */
public class HistoryMsg implements JSONBean {
    /** 主键id */
    public int mId;
    /**
     * The message text, read by getMsg and written by setMsg.
     */
    public String mMsg;
    /** 时间 */
    public long mTime;
    public int getId() {
        return mId;
    }
    public String getMsg() {
        return mMsg;
    }
    public long getTime() {
        return mTime;
    }
    public void setId(int aId) {
        mId = aId;
    }
    public void setMsg(String aMsg) {
        mMsg = aMsg;
    }
    public void setTime(long aTime) {
        mTime = aTime;
    }
}
