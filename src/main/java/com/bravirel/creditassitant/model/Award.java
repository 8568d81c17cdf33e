/*
 * Holds an award balance record: the amount, update time, type and id, exposed both as public
 * fields and through plain getters and setters, with two constants naming the withdrawal types.
 */
package com.bravirel.creditassitant.model;

import com.bravirel.creditassitant.json.JSONBean;

/**
 * 奖励余额
 */
public class Award implements JSONBean{
    /**
     * mType is meant to hold TYPE_ALI or TYPE_CELL, but setType does not check its argument, so
     * any int is kept as given.
     */
    public static final int      TYPE_ALI  = 0;   //支付宝提现
    public static final int      TYPE_CELL = 1;   //话费提现
    /** 奖励余额 */
    public long                  mCount;
    /** 更新时间 */
    public long                  mTime;
    /** 类型 */
    public int                   mType;
    /** id */
    public int                   mId;
    
    public long getCount() {
        return mCount;
    }
    public int getId() {
        return mId;
    }
    public long getTime() {
        return mTime;
    }
    public int getType() {
        return mType;
    }
    public void setCount(long aCount) {
        this.mCount = aCount;
    }
    public void setId(int aId) {
        this.mId = aId;
    }
    public void setTime(long aTime) {
        this.mTime = aTime;
    }
    public void setType(int aType) {
        this.mType = aType;
    }
    
}
