/*
 * Converts between JSON text and Java objects through one shared Gson instance, and reads single
 * values from a JSON object through org.json. The single-key readers swallow JSONException and
 * fall back to 0, 0.0 or an empty string. A missing key or malformed text therefore looks the same
 * as a real zero or empty value. The Gson-based methods let Gson's own parse exceptions reach the
 * caller.
 */
package com.wn.wdlcd.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson解析类
 */

public class GsonUtil {
    private static Gson gson = null;

    static {
        // The static block runs once, when the class loads, and gson is private and assigned
        // nowhere else. Gson is therefore never null afterwards, and the null checks in the
        // methods below always pass.
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * Private, so the static methods are used without creating an instance.
     */
    private GsonUtil() {
    }

    /**
     * 取json字符串中key对应的int值,解析失败返回0
     * @param jsonStr
     * @param key
     * @return
     */
    public static int GsonValueFromKey(String jsonStr,String key) {
        //定义输出返回的值
        int data=0;
        try {
            JSONObject json = new JSONObject(jsonStr);
            // A missing key, or a value that cannot be read as a number, throws JSONException,
            // which the empty catch turns into a result of 0.
            data=json.getInt(key);
        }catch (JSONException e){}
        return data;
    }
    public static String GsonStringKey(String jsonStr,String key) {
        //定义输出返回的字符串
        String data="";
        try {
            JSONObject json = new JSONObject(jsonStr);

            // Returns the value's toString: the number 5 gives "5", a nested object gives its JSON
            // text, and a JSON null gives the text "null".
            data=json.get(key).toString();
        }catch (JSONException e){}
        return data;
    }
    /**
     * Behaves exactly like GsonValueFromKey.
     */
    public static int GsonintKey(String jsonStr,String key) {
        //定义输出返回的值
        int data=0;
        try {
            JSONObject json = new JSONObject(jsonStr);

            data=json.getInt(key);
        }catch (JSONException e){}
        return data;
    }
    public static Double GsonDoubleKey(String jsonStr,String key) {
        //定义输出返回的值
        Double data=0d;
        try {
            JSONObject json = new JSONObject(jsonStr);

            // The result is boxed but never null, because it starts as 0d and getDouble returns a
            // primitive.
            data=json.getDouble(key);
        }catch (JSONException e){}
        return data;
    }
    /**
     * 将object对象转成json字符串
     *
     * @param object
     * @return
     */
    public static String GsonString(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }


    /**
     * 将gsonString转成泛型bean
     *
     * @param gsonString
     * @param cls
     * @return
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }

    /**
     * 转成list，每一项按cls解析
     * @param gsonString
     * @param cls
     * @return
     */
    public static <T> List<T> GsonToList(String gsonString, Class<T> cls) {
        List<T> list = null;
        if (gson != null) {
            // The list type is built from cls, so each element is parsed into cls.
            list = gson.fromJson(gsonString, TypeToken.getParameterized(List.class, cls).getType());
        }
        return list;
    }
    public <T> List<T> jsonToList(String json, Class<T> cls) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<T>();
        // Unlike GsonToList, this throws IllegalStateException when the text is not a JSON array.
        // For "[]" it returns an empty list.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            list.add(gson.fromJson(elem, cls));
        }
        return list;

    }

    /**
     * 转成list中有map的
     *
     * @param gsonString
     * @return
     */
    public static <T> List<Map<String, T>> GsonToListMaps(String gsonString) {
        List<Map<String, T>> list = null;
        if (gson != null) {
            // T is erased at run time, so Gson fills map values with its default types; numbers
            // come back as Double.
            list = gson.fromJson(gsonString,
                    new TypeToken<List<Map<String, T>>>() {
                    }.getType());
        }
        return list;
    }

    /**
     * 转成map的
     *
     * @param gsonString
     * @return
     */
    public static <T> Map<String, T> GsonToMaps(String gsonString) {
        Map<String, T> map = null;
        if (gson != null) {
            // For the same erasure reason, a value such as {"a":1} maps "a" to 1.0 rather than to
            // an Integer.
            map = gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
            }.getType());
        }
        return map;
    }

}
