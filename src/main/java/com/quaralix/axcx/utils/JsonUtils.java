/*
 * Turns JSON text into Java objects with fastjson: a plain object, or a RetrofitResult envelope
 * whose "data" member is rebound to a given class as one object or as a list. Each method returns
 * null on null input or any parse failure instead of throwing.
 */
package com.quaralix.axcx.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaralix.axcx.http.api.RetrofitResult;

import java.util.List;

public class JsonUtils {

    public static <T> T getObj(String string, Class<T> tClass) {
        T t = null;
        if (string != null) {
            try {
                JSONObject dataJson = JSON.parseObject(string);
                // The text is parsed to a JSONObject and serialized again before binding, so the
                // input must be a JSON object.
                t = JSON.parseObject(dataJson.toJSONString(), tClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }


    /**
     * First binds the whole envelope to RetrofitResult, then replaces its data with "data"
     * re-parsed as tClass; when "data" is missing or null, or tClass is null, data stays as the
     * first pass bound it. {"data":{"id":1}} gives a result whose data is a T built from {"id":1}.
     */
    public static <T> RetrofitResult getHttpResult(String string, Class<T> tClass) {
        RetrofitResult result = null;
        if (string != null) {
            try {
                JSONObject jsonObject = JSON.parseObject(string);
                result = JSON.parseObject(jsonObject.toJSONString(), RetrofitResult.class);
                if (jsonObject.containsKey("data") && null != jsonObject.get("data")) {
                    if (tClass != null) {
                        JSONObject dataObject = JSON.parseObject(jsonObject.get("data").toString());
                        T t = JSON.parseObject(dataObject.toJSONString(), tClass);
                        result.setData(t);
                        LogUtils.i("222"+result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }

    public static <T> RetrofitResult getHttpListResult(String string, Class<T> tClass) {
        RetrofitResult result = null;
        if (string != null) {
            try {
                JSONObject jsonObject = JSON.parseObject(string);
                result = JSON.parseObject(jsonObject.toJSONString(), RetrofitResult.class);
                if (jsonObject.containsKey("data") && null != jsonObject.get("data")) {
                    if (tClass != null) {
                        // Here "data" must hold a JSON array; each element becomes one T.
                        List<T> t = JSON.parseArray(jsonObject.getString("data"), tClass);
                        result.setData(t);
                        LogUtils.i("222"+result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }
}
