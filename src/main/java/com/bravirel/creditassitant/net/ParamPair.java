/*
 * Name/value pair whose equality ignores the value: any NameValuePair with the same non-null name
 * is equal. This lets RequestParams.remove drop an earlier pair with that name before a new one is
 * added.
 */
package com.bravirel.creditassitant.net;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/***************************************************************************
 * URL请求参数对
 *
 **/
final class ParamPair extends BasicNameValuePair {

    /**
     * 构造方法
     * @param name 参数名
     * @param value 参数值
     */
    public ParamPair(String name, String value) {
        super(name, value);
    }

    public final boolean equals(Object object) {
        if (object instanceof NameValuePair) {
            String name = ((NameValuePair) object).getName();
            return ((name != null) && name.equals(getName()));
        } else {
            return false;
        }
    }
}
