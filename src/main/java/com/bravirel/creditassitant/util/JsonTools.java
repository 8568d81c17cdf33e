/*
 * Converts JSON text into string maps, or into objects of a given class by reflection. Map results
 * have their keys and values trimmed. Bean results fill only the fields declared directly on the
 * class whose names match JSON keys, and each such field gets a String. Failures are caught and
 * reported as null, so callers must check for null instead of catching exceptions. The keyed
 * toSingleBean goes through toMap and parses the value it finds a second time.
 */
package com.bravirel.creditassitant.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bravirel.creditassitant.log.DebugLog;

public class JsonTools {
    /**
     * 列表转list
     *
     * @param json
     * @return
     */
    public static List<Map<String, String>> toList(String json) {
        // Null input returns null, and any parse error throws away the partly built list and
        // returns null. When keys collide after trimming, the value read last wins.
        List<Map<String, String>> list = null;
        if (json != null) {
            list = new ArrayList<Map<String, String>>();
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Map<String, String> map = new HashMap<String, String>();
                    Iterator<String> iter = obj.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        String value = obj.getString(key);
                        map.put(key.trim(), value.trim());
                    }
                    list.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                list = null;
            }
        }
        return list;
    }

    public static List<Object> toListBean(String json, Class<?> cls, String key) {
        try {
            JSONObject obj = new JSONObject(json);
            List<Object> list = new ArrayList<Object>();
            // A missing key, or a value that is not an array, throws, and the catch turns that
            // into null.
            JSONArray array=(JSONArray)obj.get(key);
            for (int i = 0; i < array.length(); i++) {
                JSONObject subobj = array.getJSONObject(i);
                // Fields inherited from superclasses are skipped, and cls needs an accessible
                // no-argument constructor for newInstance.
                Field[] fields = cls.getDeclaredFields();
                Object subObject = cls.newInstance();
                for (int j = 0; j < fields.length; j++) {
                    fields[j].setAccessible(true);
                    if (subobj.has(fields[j].getName())) {
                        String value = subobj.getString(fields[j].getName());
                        // Values are always Strings, so a field of any other type makes set throw,
                        // and the whole call then returns null rather than a partial list.
                        fields[j].set(subObject, value);
                    }
                }
                list.add(subObject);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.info("----Exception e--------------------------" + e.toString());
        }
        return null;
    }

    /**
     * 直接就是list转bean
     *
     * @param json
     * @param cls
     * @return
     */
    public static List<Object> toListBeanNoKey(String json, Class<?> cls) {
        try {
            List<Object> list = new ArrayList<Object>();
            // Same mapping as toListBean, but here the JSON text itself must be the array.
            JSONArray array = new JSONArray(json);

            for (int i = 0; i < array.length(); i++) {
                JSONObject subobj = array.getJSONObject(i);
                Field[] fields = cls.getDeclaredFields();
                Object subObject = cls.newInstance();
                for (int j = 0; j < fields.length; j++) {
                    fields[j].setAccessible(true);
                    if (subobj.has(fields[j].getName())) {
                        String value = subobj.getString(fields[j].getName());
                        fields[j].set(subObject, value);
                    }
                }
                list.add(subObject);
            }
            return list;
        } catch (Exception e) {
            DebugLog.info("----Exception e--------------------------" + e.toString());
        }
        return null;
    }

    /**
     * 对象转map
     *
     * @param json
     * @return
     */
    public static Map<String, String> toMap(String json) {
        // Null input gives null, a parse error gives null, and an empty object gives an empty map.
        Map<String, String> map = null;
        if (json != null) {
            map = new HashMap<String, String>();
            try {
                JSONObject obj = new JSONObject(json);
                Iterator<String> iter = obj.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = obj.getString(key);
                    map.put(key.trim(), value.trim());
                }
            } catch (JSONException e) {
                DebugLog.warn("----JSONException----" + e.toString());
                map = null;
            }
        }
        return map;
    }

    /**
     * 单个JsonObject转bean
     *
     * @param json
     * @param cls
     * @return
     */
    public static Object toSingleBean(String json, Class<?> cls) {
        Object obj = null;
        // Null or empty text returns null without creating an instance.
        if (json != null && !json.equals("")) {
            try {
                JSONObject jobj = new JSONObject(json);
                // obj is assigned before any field is set, so a failure in the field loop still
                // returns the instance with whatever fields were filled so far.
                obj = cls.newInstance();

                Field[] fields = cls.getDeclaredFields();
                for (int j = 0; j < fields.length; j++) {
                    fields[j].setAccessible(true);
                    if (jobj.has(fields[j].getName())) {
                        fields[j].set(obj, jobj.getString(fields[j].getName()));
                    }
                }

            } catch (Exception e) {
                DebugLog.info("------" + e.toString());
            }
        }

        return obj;
    }

    /**
     * 获取JsonObject中key对应的对象转bean
     *
     * @param json
     * @param cls
     * @return
     */
    public static Object toSingleBean(String json, Class<?> cls, String key) {
        // toMap hands back the value as a trimmed string, which is parsed again, so it must itself
        // be JSON object text. A missing key returns null.
        Map<String, String> map = toMap(json);
        if (map != null && map.containsKey(key)) {
            return toSingleBean(map.get(key), cls);
        }
        return null;
    }
}
