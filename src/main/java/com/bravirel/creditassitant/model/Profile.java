package com.bravirel.creditassitant.model;

import com.bravirel.creditassitant.json.JSONBean;

/**
 * 用户接口model
 */

public class Profile implements JSONBean {
    /** 来源 */
    public String mSource;
}
