/*
 * Plain data object for one customer, mapped to a table row by CustomerDao and to JSON through its
 * public m-fields. The scalar fields match columns of the customer table. mValues holds custom
 * item values by item name, and CustomerDao spreads them over extra columns. Getters and setters
 * do no checks or conversion.
 */
package com.bravirel.creditassitant.model;

import com.bravirel.creditassitant.json.JSONBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户 model. Public m-fields so JsonHelper can write and read it (key = field name minus "m",
 * lower case; mLoanF is "loan", tel is encrypted, values is the Map text).
 */
public class Customer implements JSONBean {
    private static final long serialVersionUID = 1L;

    /** 客户id */
    public String mCustomerId;
    /**
     * Together with mTel, used by CustomerDao.getCustomer to find a row.
     */
    public String mName;
    /** 电话 */
    public String mTel;
    /** 贷款金额(万) */
    public float mLoanF;
    /** 来源 */
    public String mSource;
    /** 进度: 潜在客户/意向客户/进件客户/... */
    public String mProgress;
    /** 最后跟进备注 */
    public String mLastFollowComment;
    /** 创建时间 */
    public long mTime;
    /**
     * Stored and read as given; nothing in this class or CustomerDao sets it automatically.
     */
    public long mUpdateTime;
    /** 提醒时间 */
    public long mAlarmTime;
    /**
     * The booleans are stored as 1 or 0 and read back as true only when the column equals 1.
     */
    public boolean mHasChecked;
    public boolean mIsDisplayed;
    public boolean mIsFavored;
    public boolean mIsFlyed;
    public boolean mIsImported;
    /** indexes into R.array.bankCash/identity/credit/house/car, 0 = 未知 */
    public int mBank;
    public int mCash;
    public int mIdentity;
    public int mCreditRecord;
    public int mHouse;
    public int mCar;
    /**
     * Text stored in its own column as given.
     */
    public String mBdQuickAnswer;
    /** 订单号 (partner order id) */
    public String mOrderNo;
    /** 自定义项: item name -> value */
    public Map<String, String> mValues = new HashMap<String, String>();

    public Customer() {
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(String aCustomerId) {
        mCustomerId = aCustomerId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String aName) {
        mName = aName;
    }

    public String getTel() {
        return mTel;
    }

    public void setTel(String aTel) {
        mTel = aTel;
    }

    public float getLoanF() {
        return mLoanF;
    }

    public void setLoanF(float aLoanF) {
        mLoanF = aLoanF;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String aSource) {
        mSource = aSource;
    }

    public String getProgress() {
        return mProgress;
    }

    public void setProgress(String aProgress) {
        mProgress = aProgress;
    }

    public String getLastFollowComment() {
        return mLastFollowComment;
    }

    public void setLastFollowComment(String aLastFollowComment) {
        mLastFollowComment = aLastFollowComment;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long aTime) {
        mTime = aTime;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long aUpdateTime) {
        mUpdateTime = aUpdateTime;
    }

    public long getAlarmTime() {
        return mAlarmTime;
    }

    public void setAlarmTime(long aAlarmTime) {
        mAlarmTime = aAlarmTime;
    }

    public boolean isHasChecked() {
        return mHasChecked;
    }

    public void setHasChecked(boolean aHasChecked) {
        mHasChecked = aHasChecked;
    }

    public boolean isIsDisplayed() {
        return mIsDisplayed;
    }

    public void setIsDisplayed(boolean aIsDisplayed) {
        mIsDisplayed = aIsDisplayed;
    }

    public boolean isIsFavored() {
        return mIsFavored;
    }

    public void setIsFavored(boolean aIsFavored) {
        mIsFavored = aIsFavored;
    }

    /**
     * Unlike the other flag getters, this one and isImported drop the doubled "Is".
     */
    public boolean isFlyed() {
        return mIsFlyed;
    }

    public void setIsFlyed(boolean aIsFlyed) {
        mIsFlyed = aIsFlyed;
    }

    public boolean isImported() {
        return mIsImported;
    }

    public void setIsImported(boolean aIsImported) {
        mIsImported = aIsImported;
    }

    public int getBank() {
        return mBank;
    }

    public void setBank(int aBank) {
        mBank = aBank;
    }

    public int getCash() {
        return mCash;
    }

    public void setCash(int aCash) {
        mCash = aCash;
    }

    public int getIdentity() {
        return mIdentity;
    }

    public void setIdentity(int aIdentity) {
        mIdentity = aIdentity;
    }

    public int getCreditRecord() {
        return mCreditRecord;
    }

    public void setCreditRecord(int aCreditRecord) {
        mCreditRecord = aCreditRecord;
    }

    public int getHouse() {
        return mHouse;
    }

    public void setHouse(int aHouse) {
        mHouse = aHouse;
    }

    public int getCar() {
        return mCar;
    }

    public void setCar(int aCar) {
        mCar = aCar;
    }

    public String getBdQuickAnswer() {
        return mBdQuickAnswer;
    }

    public void setBdQuickAnswer(String aBdQuickAnswer) {
        mBdQuickAnswer = aBdQuickAnswer;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String aOrderNo) {
        mOrderNo = aOrderNo;
    }
}
