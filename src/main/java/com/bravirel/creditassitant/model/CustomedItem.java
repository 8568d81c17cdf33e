/*
 * Holds one custom template tab entry: the key, the attribute column it belongs to, its display
 * name and value, a timestamp, and a selected flag. The class keeps these in public fields with
 * plain accessors.
 */
package com.bravirel.creditassitant.model;

import com.bravirel.creditassitant.json.JSONBean;

/**
 * 自定义模板tab
 */
public class CustomedItem implements JSONBean{
    /** 主键 */
    public int mId;
    /** 模板里的哪个属性id */
    public String mColumnName;
    /** 模板里的哪个属性值Name */
    public String mName;
    /**
     * mValue has no getter or setter, so callers read and write this field directly.
     */
    public String mValue;
    /** 时间 */
    public long mTime;
    /** 是否选中 */
    public boolean mIsActive;
    
    public int getId() {
        return mId;
    }
    public void setId(int aId) {
        mId = aId;
    }
    public String getName() {
        return mName;
    }
    public void setName(String aName) {
        mName = aName;
    }
    public long getTime() {
        return mTime;
    }
    public void setTime(long aTime) {
        mTime = aTime;
    }
    /**
     * The getter is named isActive and its setter setIsActive, both backed by mIsActive.
     */
    public boolean isActive() {
        return mIsActive;
    }
    public void setIsActive(boolean aIsActive) {
        mIsActive = aIsActive;
    }
    public String getColumnName() {
        return mColumnName;
    }
    public void setColumnName(String aColumnName) {
        mColumnName = aColumnName;
    }
    
    
}
