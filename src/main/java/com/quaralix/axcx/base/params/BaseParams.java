/*
 * Turns the non-null fields of a parameter object into HTTP request parameters by reflection,
 * either as a RequestParams or as a string map. Both methods read the fields declared on the
 * runtime class and then those on its direct superclass. Each value is converted with
 * String.valueOf and keyed by its fastjson JSONField name if it has one, or by the field name
 * otherwise. Subclasses only need to declare fields.
 */
package com.quaralix.axcx.base.params;

import android.util.Log;

import com.alibaba.fastjson.annotation.JSONField;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过反射把本类及父类中非空字段转换为请求参数, 有 JSONField 注解时使用注解名作为键
 */
public class BaseParams {


    public RequestParams getParams() {
        Class clazz = this.getClass();
        // Only one level up is read, so fields on a grandparent class are never included.
        Class superClazz = clazz.getSuperclass();
        Field[] mField = clazz.getDeclaredFields();
        Field[] mSuperField = superClazz.getDeclaredFields();
        if (mField == null || mField.length == 0) {
            return null;
        } else {
            RequestParams params = new RequestParams();
            try {
                for (Field field : mField) {
                    field.setAccessible(true);
                    // Field.get boxes primitive fields, so they are never null and are always
                    // sent, zero included; static fields declared on the class are read as well.
                    if (field.get(this) != null) {
                        JSONField annotation = field.getAnnotation(JSONField.class);
                        if (annotation == null) {
                            params.put(field.getName(), String.valueOf(field.get(this)));
                        } else {
                            params.put(annotation.name(), String.valueOf(field.get(this)));
                        }
                    }
                }
                // Superclass fields are put after the subclass ones.
                for (Field field : mSuperField) {
                    field.setAccessible(true);
                    if (field.get(this) != null) {
                        JSONField annotation = field.getAnnotation(JSONField.class);
                        if (annotation == null) {
                            params.put(field.getName(), String.valueOf(field.get(this)));
                        } else {
                            params.put(annotation.name(), String.valueOf(field.get(this)));
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Log.i("BAIDUMAPFORTEST", "BaseParams:toMap:IllegalAccessException: " + e.toString());
            }
            return params;
        }
    }

    /**
     * Walks the fields the same way as getParams but fills a HashMap, so on a key clash the
     * superclass value, put last, replaces the subclass one.
     */
    public Map<String, String> getMapParams() {
        Class clazz = this.getClass();
        Class superClazz = clazz.getSuperclass();
        Field[] mField = clazz.getDeclaredFields();
        Field[] mSuperField = superClazz.getDeclaredFields();

        if (mField == null || mField.length == 0) {
            return null;
        } else {
            Map<String, String> params = new HashMap<>();
            try {
                for (Field field : mField) {
                    field.setAccessible(true);
                    if (field.get(this) != null) {
                        JSONField annotation = field.getAnnotation(JSONField.class);
                        if (annotation == null) {
                            params.put(field.getName(), String.valueOf(field.get(this)));
                        } else {
                            params.put(annotation.name(), String.valueOf(field.get(this)));
                        }
                    }
                }
                for (Field field : mSuperField) {
                    field.setAccessible(true);
                    if (field.get(this) != null) {
                        JSONField annotation = field.getAnnotation(JSONField.class);
                        if (annotation == null) {
                            params.put(field.getName(), String.valueOf(field.get(this)));
                        } else {
                            params.put(annotation.name(), String.valueOf(field.get(this)));
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Log.i("BAIDUMAPFORTEST", "BaseParams:toMap:IllegalAccessException: " + e.toString());
            }
            return params;
        }
    }
}
