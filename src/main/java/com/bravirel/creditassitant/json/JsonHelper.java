/*
 * Converts JSON text to beans by reflection and turns lists of beans back into JSON. fromJson
 * picks the array or object path. parseJsonObject fills each public non-static field from the key
 * derived from its name, using parseValue, which recurses back into parseJsonObject for nested
 * beans and bean arrays. In the other direction, toJsonArray calls toJsonObject per bean, and
 * toJsonObject calls wrapToJson per field, which recurses for arrays and nested beans. The field
 * names "tel" and "values" are handled specially in both directions.
 */
package com.bravirel.creditassitant.json;

import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bravirel.creditassitant.exception.ApiException;
import com.bravirel.creditassitant.util.AesUtil;

public final class JsonHelper {

    /**
     * Creates the collection bean through its no-arg constructor, then fills it in order. Each
     * array element is parsed as an object of the bean's getGenericClass type and then added.
     */
    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    private static JSONArrayBean parseJsonArray(Class classType, JSONArray array) throws ApiException {
        JSONArrayBean result;
        try {
            result = (JSONArrayBean) classType.newInstance();
            for (int i = 0; i < array.length(); i++) {
                // Every element must be a JSON object, because getJSONObject throws on anything
                // else. Such a failure, like any other failure here, ends the whole parse.
                result.add(parseJsonObject(result.getGenericClass(), array.getJSONObject(i)));
            }
        } catch (Exception e) {
            // Any failure inside the loop is wrapped, including an ApiException from a nested
            // element, so callers see one ApiException per array.
            throw new ApiException("Class: " + classType.getName() + "can not be instantiate.", e);
        }
        return result;
    }

    /**
     * Entry point for parsing. The target class decides whether jsonStr must be a JSON array or a
     * JSON object, and every failure comes back as an ApiException.
     */
    @SuppressWarnings({
            "rawtypes", "unused"
    })
    public static JSONBean fromJson(Class classType, String jsonStr) throws ApiException {
        try {
            Class superClass = classType;
            boolean isArrayJson = false;
            // Walks up the superclass chain and checks each class, along with only the interfaces
            // that class directly declares, against JSONArrayBean.
            while (superClass != null) {
                if (superClass == JSONArrayBean.class) {
                    isArrayJson = true;
                    break;
                } else {
                    isArrayJson = false;
                    for (Class c : superClass.getInterfaces()) {
                        if (c == JSONArrayBean.class) {
                            isArrayJson = true;
                            break;
                        }
                    }
                }
                if (isArrayJson) {
                    break;
                } else {
                    superClass = superClass.getSuperclass();
                }
            }

            if (isArrayJson) {
                // Array types go through parseJsonArray, and all other types are parsed as a
                // single JSON object.
                return parseJsonArray(classType, new JSONArray(jsonStr));
            } else {
                JSONBean result = parseJsonObject(classType, new JSONObject(jsonStr));
                return result;
            }

        } catch (Exception e) {
            // This also wraps malformed JSON and ApiExceptions from the parsers, so the cause
            // holds the real reason.
            throw new ApiException("input json format error", e);
        }

    }

    /**
     * Builds one bean from jObject. Only a failure to instantiate the class throws; a missing key
     * or a bad value is logged, and that field keeps its default.
     */
    @SuppressWarnings({
        "unchecked"
    })
    private static JSONBean parseJsonObject(Class classType, JSONObject jObject) throws ApiException {
        JSONBean jBean = null;
        // A null object gives a null bean, with no instance created.
        if (jObject == null) {
            return null;
        }
        try {
            // The class needs an accessible no-arg constructor, or this throws.
            jBean = (JSONBean) classType.newInstance();
        } catch (Exception e) {
            throw new ApiException("can not create instance for " + classType, e);
        }

        String key = null;
        Object targetValue = null;

        // getFields returns public fields, inherited ones included, so a bean's private fields are
        // never bound.
        for (Field field : classType.getFields()) {

            if (!Modifier.isPublic(field.getModifiers()) || Modifier.isStatic(field.getModifiers())) {
                continue;
            }

            boolean isOptional = JsonHelper.hasAnnotation(field, JsonOptional.class);

            if (!(field instanceof Field)) {
                continue;
            }

            // target Class
            Class targetClass = field.getType();

            String name = field.getName();
            // key name
            if (!name.equalsIgnoreCase("mLoanF")) {
                // The key is the field name minus its first character, in lower case, so mUserName
                // reads key "username". For mLoanF the last character is also dropped, giving
                // "loan".
                key = field.getName().substring(1).toLowerCase();
            } else {
                key = field.getName().substring(1, name.length() - 1).toLowerCase();
            }

            // GET VALUE FROM JSON
            if (jObject.has(key)) {
                try {
                    targetValue = jObject.get(key);
                } catch (JSONException e) {
                    Log.e("JsonHelper", "", e);
                }
            } else {
                // A missing key is logged unless the field has @JsonOptional. Either way the field
                // is skipped and keeps its default.
                if (!isOptional) {
                    Log.e("JsonHelper", field.getDeclaringClass().getName() + "." + key
                            + " doesn't exist in json object");
                }
                continue;
            }

            // PARSE AND SET VALUE TO BEAN
            try {
                // 解析values
                Object value = null;
                // A "values" key always yields a Map<String, String>, whatever the field type. Its
                // text form is parsed as "{k=v, k2=v2}", the format that HashMap.toString writes.
                if (key.equals("values")) {
                    Map<String, String> m = new HashMap<String, String>();
                    value = m;
                    String jsonstring = targetValue.toString();
                    // Anything of two characters or fewer, such as "{}", leaves the map empty.
                    // Otherwise the outer characters are stripped and the text is split on commas:
                    // "{a=1, b=null}" gives "a=1" and " b=null".
                    if (jsonstring.length() > 2) {
                        jsonstring = jsonstring.substring(1, jsonstring.length() - 1);
                        String[] split = jsonstring.split(",");
                        for (String ms : split) {
                            String[] sss = ms.split("=");
                            if (sss.length < 2) {
                                continue;
                            }

                            // Pieces without "=" are skipped, and entries whose value is the text
                            // "null" are left out, so the example above gives just {a=1}.
                            if (!"null".equalsIgnoreCase(sss[1]))
                                m.put(sss[0].trim(), sss[1].trim());
                        }
                    }
                } else {
                    value = parseValue(targetClass, targetValue);
                }
                if (field instanceof Field) {
                    //号码解密
                    if (key.equals("tel")) {
                        // A phone number arrives encoded and is stored after AesUtil.decodeNumeric
                        // of its string form. toJsonObject encodes it again on output.
                        field.set(jBean, AesUtil.decodeNumeric(value.toString()));
                    } else {
                        field.set(jBean, value);
                    }
                }
            } catch (Exception e) {
                // Errors from conversion or assignment, including ApiException from parseValue,
                // stop only this field.
                Log.e("JsonHelper", "Error in setting Value: " + targetValue + ", Method: " + field.getName(), e);
            }
        }

        return jBean;
    }

    /**
     * Parse object value to selected type
     */
    private static Object parseValue(Class valueClass, Object targetValue) throws ApiException {
        // The conversion is chosen by the type's simple name, so both primitives and wrappers
        // match, for example "int" and "Integer".
        String str = valueClass.getSimpleName();

        Object value;
        try {
            // BASIC TYPE
            if (str.equals("int") || str.equals("Integer")) {
                // Numbers are parsed from the value's string form, so 5 becomes 5, while 5.0
                // throws for an int field.
                value = Integer.valueOf(targetValue.toString());
            } else if (str.equals("long") || str.equals("Long")) {
                value = Long.valueOf(targetValue.toString());
            } else if (str.equals("boolean") || str.equals("Boolean")) {
                // True for "true" in any letter case, or for "1"; anything else, such as "yes" or
                // 0, gives false.
                value = Boolean.valueOf(targetValue.toString()) || "1".equalsIgnoreCase(targetValue.toString())
                        ? true : false;
            } else if (str.equals("double") || str.equals("Double")) {
                value = Double.valueOf(targetValue.toString());
            } else if (str.equals("float") || str.equals("Float")) {
                value = Float.valueOf(targetValue.toString());
            }
            // String
            else if (str.equals("String")) {
                // JSON null becomes a Java null, not the string "null".
                value = targetValue == JSONObject.NULL ? null : targetValue.toString();
            }
            // DATE
            else if (str.equals("Date")) {
                // The text must be in JDBC timestamp escape format, which is the same form that
                // wrapToJson writes for dates.
                Timestamp ts = Timestamp.valueOf(targetValue.toString());
                value = new Date(ts.getTime());
            }
            // String[]
            else if (str.equals("String[]")) {
                // The value is re-parsed from its string form, and each element is read with
                // getString.
                JSONArray jsonArray = new JSONArray(targetValue.toString());
                int jLength = jsonArray.length();
                String[] sArray = new String[jLength];
                for (int j = 0; j < jLength; j++) {
                    sArray[j] = jsonArray.getString(j);
                }
                value = sArray;
            }
            // int[]
            else if (str.equals("int[]")) {
                JSONArray jsonArray = new JSONArray(targetValue.toString());
                int jLength = jsonArray.length();
                int[] sArray = new int[jLength];
                for (int j = 0; j < jLength; j++) {
                    sArray[j] = jsonArray.getInt(j);
                }
                value = sArray;
            }
            // array
            else if (valueClass.isArray()) {
                Class arrayClass;
                String clsName = valueClass.toString();
                // For an object array the class text looks like "class [Lcom.x.Item;". The text
                // between "[L" and ";" gives the element class name com.x.Item.
                int li = clsName.indexOf("[L");
                int ri = clsName.indexOf(";");
                String cName = clsName.substring(li + 2, ri);
                arrayClass = Class.forName(cName);
                JSONArray jsonArray = new JSONArray(targetValue.toString());

                int jLength = jsonArray.length();
                Object objArray = Array.newInstance(arrayClass, jLength);

                for (int j = 0; j < jLength; j++) {
                    // Each element must be a JSON object, and each one is bound as a bean of the
                    // element class.
                    JSONObject jObj = jsonArray.getJSONObject(j);
                    Array.set(objArray, j, parseJsonObject(arrayClass, jObj));
                }
                value = objArray;
            } else {
                // Any other type is treated as a nested bean and parsed from the value's string
                // form as a JSON object.
                value = parseJsonObject(valueClass, new JSONObject(targetValue.toString()));
            }

        } catch (Exception e) {
            // All conversion errors become an ApiException for parseJsonObject to log.
            throw new ApiException(e);
        }
        return value;
    }

    // /////////////////// TO JSON ///////////////////////

    public static JSONArray toJsonArray(List pList) {
        // Serializes each list element, which must be a JSONBean, at the next index. An element
        // whose put throws JSONException is only logged and takes no index.
        JSONArray jsonArray = new JSONArray();
        int index = 0;

        for (Object jBean : pList) {
            JSONObject jsonObj;
            try {
                jsonObj = toJsonObject((JSONBean) jBean);
                // The index is advanced only after a successful put.
                jsonArray.put(index++, jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonArray;
    }

    private static JSONObject toJsonObject(Object bean) {
        String fieldName = null;
        Class beanClass = bean.getClass();
        Field[] fields = beanClass.getFields();
        JSONObject jsonObj = new JSONObject();

        Object value = null;
        for (Field beanField : fields) {
            try {
                if (!Modifier.isPublic(beanField.getModifiers()) || Modifier.isStatic(beanField.getModifiers())
                        || JsonHelper.hasAnnotation(beanField, JsonIgnore.class)) {
                    continue;
                }

                // The name minus its first character, lowercased, so mUserName is written as
                // "username".
                fieldName = beanField.getName().substring(1).toLowerCase();
                // 兼容“mLoanF”
                if (fieldName.equalsIgnoreCase("loanf")) {
                    // "loanf" is trimmed to "loan", matching the key that parseJsonObject reads
                    // for mLoanF.
                    fieldName = fieldName.substring(0, fieldName.length() - 1);
                }

                if (!(beanField instanceof Field)) {
                    continue;
                }

                value = beanField.get(bean);

                fieldName.equals("values");

                // After wrapping, a null value throws on the "tel" line, is logged, and no key is
                // written. putOpt also omits null values.
                value = wrapToJson(value);
                if (fieldName.equals("tel")) {
                    value = AesUtil.encodeNumeric(value.toString());
                }

                // put jsonObj
                jsonObj.putOpt(fieldName, value);

            } catch (Exception e) {
                Log.e("JsonHelper", "fail in parsing field/value : " + fieldName + "/" + value, e);
            }
        }
        return jsonObj;
    }

    /**
     * Reports whether a Field or Method carries the annotation; any other Member gives false. Only
     * annotations kept at runtime, like JsonIgnore, can be found.
     */
    @SuppressWarnings({
            "unchecked", "rawtypes"
    })
    private static boolean hasAnnotation(Member member, Class annotation) {
        if (member instanceof Method) {
            Method method = (Method) member;
            return method.getAnnotation(annotation) != null;
        }
        if (member instanceof Field) {
            Field field = (Field) member;
            return field.getAnnotation(annotation) != null;
        }
        return false;
    }

    /**
     * Turns a field value into something JSONObject can hold, and returns null on null input or on
     * any error.
     */
    @SuppressWarnings({
            "unchecked", "rawtypes"
    })
    private static Object wrapToJson(Object pObject) {

        if (pObject == null) {
            return null;
        }

        // JSON containers, primitive wrappers and strings are already valid JSON values and pass
        // through unchanged.
        if ((pObject instanceof JSONObject) || (pObject instanceof JSONArray) || (pObject instanceof Byte)
                || (pObject instanceof Character) || (pObject instanceof Short) || (pObject instanceof Integer)
                || (pObject instanceof Long) || (pObject instanceof Boolean) || (pObject instanceof Float)
                || (pObject instanceof Double) || (pObject instanceof String)) {
            return pObject;
        }

        try {

            if (pObject instanceof Date) {
                // wrap date
                Timestamp ts = new java.sql.Timestamp(((Date) pObject).getTime());
                // Timestamp.toString produces the format that Timestamp.valueOf in parseValue
                // reads back.
                return ts.toString();
            } else if (pObject.getClass().isArray()) {
                // wrap array
                JSONArray jsonArray = new JSONArray();

                // Arrays, primitive ones included, are rebuilt element by element through this
                // same method.
                for (int i = 0, length = Array.getLength(pObject); i < length; i += 1) {
                    jsonArray.put(wrapToJson(Array.get(pObject, i)));
                }
                return jsonArray;
            } else {
                // wrap object
                Package pack = pObject.getClass().getPackage();
                String packName = pack != null ? pack.getName() : "";

                Object value;
                // Platform classes, and classes from the bootstrap loader, are written via
                // toString. A HashMap, for example, becomes "{a=1, b=2}", which the "values"
                // parsing splits again.
                if (packName.startsWith("java.") || packName.startsWith("javax.")
                        || pObject.getClass().getClassLoader() == null) {
                    value = pObject.toString();
                } else {
                    // Any other object is treated as a bean and serialized recursively.
                    JSONObject jsonbean = JsonHelper.toJsonObject(pObject);
                    value = jsonbean;
                }
                return value;
            }
        } catch (Exception e) {
            Log.e("JsonHelper", "error in wrapingToJSON", e);
        }
        // Only reached after a logged exception, so the caller's putOpt drops the field.
        return null;
    }

}
