/*
 * Builds the form parameters the app sends to its server, and turns the server's JSON replies into
 * bean objects and lists. A caller gets a loopj RequestParams from one of the ...Params builders
 * and sends it. It then passes the reply text and a LoginCallback to a parser. Most parsers read
 * the same envelope of status, msg (or message) and data: a msg containing 未登陆 calls toLogin, a
 * status other than OK calls onError, and both return null before data is read. Each parser that
 * takes a callback stores it in the shared listener field first, and a few helpers shorten names
 * into polite forms or write bitmaps to JPEG files.
 */
package com.quaralix.axcx.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.services.core.LatLonPoint;
import com.quaralix.axcx.bean.ADBean;
import com.quaralix.axcx.bean.BankInfo;
import com.quaralix.axcx.bean.CarInfo;
import com.quaralix.axcx.bean.Client;
import com.quaralix.axcx.bean.ClientAmount;
import com.quaralix.axcx.bean.DriverInfo;
import com.quaralix.axcx.bean.InvoiceInfo;
import com.quaralix.axcx.bean.MyAccountInfo;
import com.quaralix.axcx.bean.MyCompanyInfo;
import com.quaralix.axcx.bean.MyDriverLocationInfo;
import com.quaralix.axcx.bean.MyHistoryOrderInfo;
import com.quaralix.axcx.bean.MyHttpMsg;
import com.quaralix.axcx.bean.MyJoinActivityInfo;
import com.quaralix.axcx.bean.MyNoticeInfo;
import com.quaralix.axcx.bean.MyOrderAmount;
import com.quaralix.axcx.bean.MyOrderDriver;
import com.quaralix.axcx.bean.MyOrderInfo;
import com.quaralix.axcx.bean.MyOrderType;
import com.quaralix.axcx.bean.MyTiXianInfo;
import com.quaralix.axcx.bean.MyTuiJianInfo;
import com.quaralix.axcx.listener.LoginCallback;
import com.quaralix.axcx.menuActivity.coupon.choosecoupon.ChooseCouponBean;
import com.quaralix.axcx.update.AppInfo;
import com.quaralix.axcx.utils.MyApp;
import com.quaralix.axcx.utils.security.CryptoHelper;
import com.google.common.primitives.Doubles;
import com.google.common.primitives.Ints;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance can build any number of requests and parse any number of replies; only
 * geLoginParams reads the Context, and only the parsing methods write the listener field.
 */
public class ApiRequestHelper {

    /**
     * Set only by the one-argument constructor and read only by geLoginParams, which passes it to
     * JPush when reading the registration id.
     */
    Context context;
    /**
     * Overwritten by each parsing method with its callback argument before the envelope is
     * checked; every call to toLogin or onError is guarded by a null test, so a null callback just
     * suppresses them.
     */
    LoginCallback listener;

    public ApiRequestHelper(Context context) {
        this.context = context;
    }

    /**
     * Leaves context null, so geLoginParams on this instance hands a null Context to JPush; all
     * other builders and parsers ignore the field.
     */
    public ApiRequestHelper() {

    }

    /**
     * The location fields are copied from the LocationInfo, but the timestamp comes from
     * System.currentTimeMillis() at the moment the params are built, independent of anything the
     * LocationInfo holds.
     */
    public RequestParams upDateLocationParams(LocationInfo locationInfo) {
        RequestParams params = new RequestParams();
        params.put("longitude", locationInfo.getLongitude());
        params.put("latitude", locationInfo.getLatitude());
        params.put("speed", locationInfo.getSpeed());
        params.put("orientation", locationInfo.getOrientation());
        params.put("timestamp", System.currentTimeMillis());
        params.put("type", locationInfo.getType());
        params.put("accuracy", locationInfo.getAccuracy());
        return params;
    }

    /**
     * Bundles order id, payment type and coupon id unchanged into one form; none of the values is
     * range-checked here, so any validation has to happen before the call.
     */
    public RequestParams getPayOrderInfoParams(int orderId, String payType, int couponId) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("payType", payType);
        params.put("couponId", couponId);
        return params;
    }

    /**
     * Passes phone and type through unchanged; no format check is made on the phone number.
     */
    public RequestParams getVerificationParams(String phone, String type) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("type", type);
        return params;
    }

    /**
     * Both password entries are sent as given and are not compared here, so any check that they
     * match must happen outside this method.
     */
    public RequestParams getResetPwdParams(String phone, String code, String password, String rePassword) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("code", code);
        params.put("rePassword", rePassword);
        params.put("password", password);
        return params;
    }

    /**
     * Wraps the city code under the cityCode key, the same key name getADBeanParams and the order
     * builders use.
     */
    public RequestParams geAdcodeParams(String cityCode) {
        RequestParams params = new RequestParams();
        params.put("cityCode", cityCode);
        return params;
    }

    /**
     * Only the order id is sent; getReservationOrderParams builds an identical form under the same
     * key.
     */
    public RequestParams getCancelOrderParams(int orderId) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        return params;
    }

    /**
     * The service type codes 0 and 1 are both replaced by 44 before sending, the same folding
     * getCreateOrderParams applies to order types. For example serviceType "1" goes out as "44",
     * while "43" is sent unchanged. serviceType must be non-null because equalsIgnoreCase is
     * called on it.
     */
    public RequestParams getCarInfosParams(double latitude, double longitude, String type, String serviceType) {
        RequestParams params = new RequestParams();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("type", type);
        if (serviceType.equalsIgnoreCase("0") || serviceType.equalsIgnoreCase("1")) {
            serviceType = "44";
        }
        params.put("serviceType", serviceType);
        return params;
    }


    /**
     * Sends a single driverId key.
     */
    public RequestParams getDriverLocationInfoParams(int driverId) {
        RequestParams params = new RequestParams();
        params.put("driverId", driverId);
        return params;
    }

    public RequestParams geLoginParams(String username, String password) {
        // Makes sure the push service is initialised and running before the registration id is
        // read, so the id can travel with the login credentials.
        JPushInterface.init(MyApp.getInstance());
        if (JPushInterface.isPushStopped(MyApp.getInstance())) {
            // After resuming a stopped push service the current thread sleeps 1.5 seconds before
            // the id is read, blocking whichever thread called this builder for that time; if the
            // sleep is interrupted it ends early and the id is read anyway.
            JPushInterface.resumePush(MyApp.getInstance());
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Reads the id through the context field rather than the application instance used above,
        // and sends whatever JPush returns as-is.
        String registrationID = JPushInterface.getRegistrationID(context);
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("registrationId", registrationID);
        params.put("password", password);
        return params;
    }

    /**
     * Maps the snake-case getters of Client onto the camel-case keys of the update form.
     */
    public RequestParams geUpdateClientParams(Client client) {
        RequestParams params = new RequestParams();
        params.put("postCode", client.getPost_code());
        params.put("nickName", client.getNick_name());
        params.put("headPortrait", client.getHead_portrait());
        params.put("county", client.getCounty());
        params.put("province", client.getProvince());
        params.put("city", client.getCity());
        // Address, email, certificate number and real name go through CryptoHelper's encrypt
        // before being added, while the other fields are sent as read from Client; getClientByJson
        // stores these same reply fields directly, with no CryptoHelper call.
        params.put("address", CryptoHelper.getInstance().encrypt(client.getAddress()));
        params.put("email", CryptoHelper.getInstance().encrypt(client.getEmail()));
        params.put("gender", client.getGender());
        params.put("certificateNo", CryptoHelper.getInstance().encrypt(client.getCertificate_no()));
        params.put("realName", CryptoHelper.getInstance().encrypt(client.getReal_name()));
        params.put("company", client.getCompany());
        return params;
    }


    /**
     * The ad type stays an int here, unlike the string types used by the order builders.
     */
    public RequestParams getADBeanParams(String cityCode, int type) {
        RequestParams params = new RequestParams();
        params.put("cityCode", cityCode);
        params.put("type", type);
        return params;
    }

    /**
     * setOutTime equal to 现在 ("now") is sent as an empty string, so only a booked time reaches the
     * server; any other text is sent as it is. getSetOutTime and getOrderType must both be
     * non-null.
     */
    public RequestParams getCalAmountParams(MyOrderInfo orderInfo) {
        RequestParams params = new RequestParams();
        params.put("setOutTime", orderInfo.getSetOutTime().equals("现在") ? "" : orderInfo.getSetOutTime());
        params.put("type", orderInfo.getOrderType().getType());
        params.put("cityCode", orderInfo.getCityCode());
        params.put("distance", orderInfo.getDistance());
        params.put("time", orderInfo.getTime());
        return params;
    }

    public RequestParams getCreateOrderParams(MyOrderInfo orderInfo) {
        // pdFlag and orderType are worked out before the form is built because both depend on the
        // type and orderType pair.
        String pdFlag = null;
        String orderType;
        // type 为 4 时，orderType 0/1 都按 44 提交，原值写入 pdFlag
        if (orderInfo.getOrderType().getType().equals("4")) {
            if (orderInfo.getOrderType().getOrderType().equals("0")) {
                orderType = "44";
                pdFlag = "0";
            } else if (orderInfo.getOrderType().getOrderType().equals("1")) {
                orderType = "44";
                pdFlag = "1";
            } else {
                // With type 4 and any orderType other than 0 or 1, both orderType and pdFlag stay
                // null and are handed to put as null.
                orderType = null;
            }
        } else {
            // For every other type the orderType is sent as given and pdFlag is fixed at 0; e.g.
            // type "2" with orderType "21" sends orderType "21" and pdFlag "0".
            orderType = orderInfo.getOrderType().getOrderType();
            pdFlag = "0";
        }
        RequestParams params = new RequestParams();
        params.put("cityCode", orderInfo.getCityCode());
        // Same rule as getCalAmountParams: the 现在 label becomes an empty set-out time.
        params.put("setOutTime", orderInfo.getSetOutTime().equals("现在") ? "" : orderInfo.getSetOutTime());
        params.put("type", orderInfo.getOrderType().getType());
        params.put("orderType", orderType);
        params.put("pdFlag", pdFlag);
        // The total already stored on the order is sent as-is; nothing here recomputes it from
        // distance or time.
        params.put("amount", orderInfo.getTotalAmount());
        params.put("distance", orderInfo.getDistance());
        // Start and end coordinates come from the two POI items' LatLonPoint, so both the position
        // and destination POIs must be non-null or a NullPointerException is thrown before any
        // params are returned.
        params.put("startLongitude", orderInfo.getmPositionPoiItem().getLatLonPoint().getLongitude());
        params.put("startLatitude", orderInfo.getmPositionPoiItem().getLatLonPoint().getLatitude());
        params.put("endLongitude", orderInfo.getmDestinationPoiItem().getLatLonPoint().getLongitude());
        params.put("endLatitude", orderInfo.getmDestinationPoiItem().getLatLonPoint().getLatitude());
        // The POI titles serve as the readable pickup address and destination.
        params.put("reservationAddress", orderInfo.getmPositionPoiItem().getTitle());
        params.put("destination", orderInfo.getmDestinationPoiItem().getTitle());
        params.put("people", orderInfo.getPeopleNum());
        return params;
    }


    public RequestParams getUpdateMessageParams(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        return params;
    }

    public RequestParams getJoinActivityParams(String activityId) {
        RequestParams params = new RequestParams();
        params.put("activityId", activityId);
        return params;
    }

    /**
     * The text is sent unchanged, with no length or emptiness check.
     */
    public RequestParams getFeedbackParams(String content) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        return params;
    }

    public RequestParams getReservationOrderParams(int orderId) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        return params;
    }

    /**
     * Sends the id card value with both password entries; as with getResetPwdParams, no equality
     * check is made here.
     */
    public RequestParams getModifyPayPwdParams(String idCard, String password, String repassword) {
        RequestParams params = new RequestParams();
        params.put("idCard", idCard);
        params.put("password", password);
        params.put("repassword", repassword);
        return params;
    }


    /**
     * bankName goes out alongside the page index and size with no validation.
     */
    public RequestParams getChooseBankParams(int pageIndex, int pageSize, String bankName) {
        RequestParams params = new RequestParams();
        params.put("bankName", bankName);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        return params;
    }

    /**
     * Same paging form as getChooseBankParams plus bankBin; neither string is checked, so null or
     * empty values go straight to put.
     */
    public RequestParams getBankParams(int pageIndex, int pageSize, String bankName, String bankBin) {
        RequestParams params = new RequestParams();
        params.put("bankName", bankName);
        params.put("bankBin", bankBin);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        return params;
    }

    /**
     * Plain paging form; getMyAccountInfoParams and getInvoiceListParams build identical forms.
     */
    public RequestParams getTiXianHistoryParams(int pageIndex, int pageSize) {
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        return params;
    }

    public RequestParams getMyAccountInfoParams(int pageIndex, int pageSize) {
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        return params;
    }

    /**
     * All five values, including amount, travel as strings, so the caller does the amount
     * formatting; khBack and bankId are sent exactly as given.
     */
    public RequestParams getTiXianParams(String bankNo, String bankName, String khBack, String bankId, String amount) {
        RequestParams params = new RequestParams();
        params.put("bankNo", bankNo);
        params.put("bankName", bankName);
        params.put("khBack", khBack);
        params.put("bankId", bankId);
        params.put("amount", amount);
        return params;
    }


    /**
     * Only the password is sent, and no hashing or encoding is applied here.
     */
    public RequestParams getTiXianPwdParams(String password) {
        RequestParams params = new RequestParams();
        params.put("password", password);
        return params;
    }

    /**
     * The amount is a string, so decimals and other formatting are left to the caller.
     */
    public RequestParams getRechargeParams(String amount) {
        RequestParams params = new RequestParams();
        params.put("amount", amount);
        return params;
    }

    /**
     * The key is the lowercase addamount rather than the camelCase parameter name, and both values
     * are ints, so a fractional amount cannot be expressed.
     */
    public RequestParams getAddAmountParams(int id, int addAmount) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("addamount", addAmount);
        return params;
    }

    public RequestParams getInvoiceListParams(int pageIndex, int pageSize) {
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        return params;
    }

    /**
     * All three values are BigDecimal, so large ids are passed without int overflow.
     */
    public RequestParams getConfrimTraverParams(BigDecimal orderId, BigDecimal logId, BigDecimal status) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("logId", logId);
        params.put("status", status);
        return params;
    }

    public RequestParams getInvoiceInfoParams(ArrayList<String> orderIdList, String invoiceHeader, BigDecimal amount,
                                              String content, String postAddress, String addressee, String addresseePhone) {
        RequestParams params = new RequestParams();
        StringBuilder stringBuilder = new StringBuilder("");
        // Joins the ids with commas and then removes the trailing one: ["12","15"] gives "12,15,"
        // and then "12,15". orderIdList must hold at least one id, because with an empty list
        // lastIndexOf returns -1 and deleteCharAt(-1) throws StringIndexOutOfBoundsException.
        for (int i = 0; i < orderIdList.size(); i++) {
            stringBuilder.append(orderIdList.get(i) + ",");
        }
        stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
        Log.i("BAIDUMAPFORTEST", "getInvoiceInfoParams: " + stringBuilder.toString());
        params.put("invoiceHeader", invoiceHeader);
        params.put("orderIds", stringBuilder);
        params.put("amount", amount);
        params.put("content", content);
        params.put("postAddress", postAddress);
        params.put("addressee", addressee);
        params.put("addresseePhone", addresseePhone);
        return params;
    }

    /**
     * Builds a File from the path and attaches it under profile_picture exactly as the File
     * overload does; when the file does not exist, put throws FileNotFoundException, which is only
     * printed, and the params come back empty.
     */
    public RequestParams getUpdateFileParams(String savePath) {
        File file = new File(savePath);
        RequestParams params = new RequestParams();
        try {
            params.put("profile_picture", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Takes the File directly; as with the path overload, the caller cannot tell from the result
     * whether the file was attached.
     */
    public RequestParams getUpdateFileParams(File file) {
        RequestParams params = new RequestParams();
        try {
            params.put("profile_picture", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Reuses the profile_picture field name for the uploaded file. versionCode is put after the
     * file inside the same try, so when the file is missing neither entry is added and the params
     * come back empty.
     */
    public RequestParams getUpdateCrashFileParams(File file, int versionCode) {
        RequestParams params = new RequestParams();
        try {
            params.put("profile_picture", file);
            params.put("versionCode", versionCode);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Sends the given version as an int under the version key.
     */
    public RequestParams getCheckAppParams(int version) {
        RequestParams params = new RequestParams();
        params.put("version", version);
        return params;
    }

    public List<String> resultByJson(String result, LoginCallback callback) {
        // A null reply returns null rather than an empty list, so callers must null-check before
        // reading entries.
        if (result == null) {
            return null;
        }
        listener = callback;
        // The result list is positional: index 0 is status, index 1 is msg, and any later entries
        // depend on which keys data holds, so callers read it by index.
        List<String> msgList = new ArrayList<>();
        try {
            JSONObject object;
            object = new JSONObject(result);
            String status = object.getString("status");
            String msg = object.has("msg") ? object.getString("msg") : "";
            // A msg containing 未登陆 calls toLogin and returns null; unlike most parsers here, a
            // non-OK status is not treated as an error and is returned in the list for the caller
            // to inspect.
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            }
            msgList.add(status);
            msgList.add(msg);
            // A missing data key, a JSON null (which getString turns into the text null) or an
            // empty string all end parsing with just [status, msg].
            if (!object.has("data")) {
                return msgList;
            }
            if (object.getString("data").equalsIgnoreCase("null") || object.getString("data").equalsIgnoreCase("")) {
                return msgList;
            }
            // getJSONObject throws when data is an array or a plain value; the catch below then
            // returns the list holding only status and msg.
            JSONObject dataObj = object.has("data") ? object.getJSONObject("data") : null;
            if (dataObj != null) {
                // The branches are exclusive and checked in order: token wins over path, and path
                // over the deposit amounts. A token reply yields [status, msg, token, secret], and
                // the casts assume both are JSON strings.
                if (dataObj.has("token")) {
                    String token = (String) dataObj.get("token");
                    String secret = (String) dataObj.get("secret");
                    msgList.add(token);
                    msgList.add(secret);
                } else if (dataObj.has("path")) {
                    String path = (String) dataObj.get("path");
                    String name = (String) dataObj.get("name");
                    String type = (String) dataObj.get("type");
                    msgList.add(path);
                    msgList.add(name);
                    msgList.add(type);
                } else if (!dataObj.has("plate_no") && dataObj.has("deposit_amount1")) {
                    msgList.add(dataObj.has("deposit_amount1") ? dataObj.getString("deposit_amount1") : "0");
                    msgList.add(dataObj.has("deposit_amount2") ? dataObj.getString("deposit_amount2") : "0");
                    msgList.add(dataObj.has("deposit_amount3") ? dataObj.getString("deposit_amount3") : "0");
                }
            }
        } catch (JSONException e) {
            // Parse errors are printed and whatever entries were already added are returned, so a
            // reply that is not JSON, or has no status, returns an empty list.
            e.printStackTrace();
        }
        return msgList;
    }

    /**
     * 解析状态和msg和微信支付所需信息
     */

    public List<String> wxPayInforesultByJson(String result, LoginCallback callback) {
        // Returns [status, msg, data], where data is the raw text of the data value whatever its
        // JSON type, left for the caller to parse further; a missing msg or data becomes an empty
        // string.
        if (result == null) {
            return null;
        }
        listener = callback;
        List<String> msgList = new ArrayList<>();
        try {
            JSONObject object;
            object = new JSONObject(result);
            String status = object.getString("status");
            String msg = object.has("msg") ? ((String) object.getString("msg")) : "";
            String data = object.has("data") ? ((String) object.getString("data")) : "";
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            }
            // No status check is made: a non-OK reply still returns its three entries, leaving the
            // caller to inspect index 0.
            msgList.add(status);
            msgList.add(msg);
            msgList.add(data);

        } catch (Exception e) {
            // Any exception, not only a JSON error, returns null, so null means not logged in, no
            // reply, or an unreadable reply.
            e.printStackTrace();
            return null;
        }
        return msgList;
    }

    /**
     * 解析得到订单价格计算
     */
    public List<MyOrderAmount> getOrderAmountByJson(String result, LoginCallback callback) {
        // Builds one MyOrderAmount per element of the data array. msg falls back to a message key;
        // if neither key exists, getString throws and the method returns null.
        if (result == null) {
            return null;
        }
        listener = callback;
        List<MyOrderAmount> myOrderAmounts = new ArrayList<>();
        MyOrderType myOrderType = new MyOrderType();
        List<MyOrderType.OrderType> orderTypes = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : jsonObject.getString("message");
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            } else if (!status.equalsIgnoreCase("OK")) {
                if (listener != null) {
                    listener.onError(msg);
                }
                return null;
            }
            myOrderType.setMyHttpMsg(new MyHttpMsg(status, msg));
            // getJSONArray throws when data is missing or is not an array, which also returns
            // null; an empty array gives an empty list.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray == null) {
                return myOrderAmounts;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Each amount reads as 0 when the key is missing or holds JSON null. getDouble
                // also accepts numeric strings, so "12.5" becomes 12.5, while non-numeric text
                // throws and turns the whole result into null.
                double baseAmount = object.has("baseAmount") ? (object.getString("baseAmount").equalsIgnoreCase("null") ? 0 : object.getDouble("baseAmount")) : 0;
                double distanceAmount = object.has("distanceAmount") ? (object.getString("distanceAmount").equalsIgnoreCase("null") ? 0 : object.getDouble("distanceAmount")) : 0;
                double totalAmount = object.has("totalAmount") ? (object.getString("totalAmount").equalsIgnoreCase("null") ? 0 : object.getDouble("totalAmount")) : 0;
                double timeAmount = object.has("timeAmount") ? (object.getString("timeAmount").equalsIgnoreCase("null") ? 0 : object.getDouble("timeAmount")) : 0;
                // A missing or null typeId defaults to 1, and the id is stored as a string, e.g.
                // typeId 43 becomes "43".
                int type = object.has("typeId") ? (object.getString("typeId").equalsIgnoreCase("null") ? 1 : object.getInt("typeId")) : 1;
                myOrderAmounts.add(new MyOrderAmount(type + "", totalAmount, baseAmount, distanceAmount, timeAmount));
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return myOrderAmounts;
    }

    /**
     * 解析订单中的司机、车辆与行程信息
     */
    public MyOrderDriver getMyOrderDriverByJson(String result) {
        // Reads a bare driver object, not the status/msg envelope, so no login or status check
        // happens here; getMyOrderDriverInfo passes in the data text of a full reply.
        if (result == null) {
            return null;
        }
        MyOrderDriver myOrderDriver = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Missing or null values fall back to defaults: status 2, orderType 1, payChannel -1,
            // and 0 for the ids and gender. Present values go through tryParse, which returns null
            // for non-integer text; unboxing that null throws NullPointerException, which the
            // JSONException handler does not catch, so these fields must hold integers.
            int status = jsonObject.has("status") ? (jsonObject.getString("status").equalsIgnoreCase("null") ? 2 : Ints.tryParse(jsonObject.getString("status"))) : 2;
            int orderType = jsonObject.has("orderType") ? (jsonObject.getString("orderType").equalsIgnoreCase("null") ? 1 : Ints.tryParse(jsonObject.getString("orderType"))) : 1;
            int payChannel = jsonObject.has("payChannel") ? (jsonObject.getString("payChannel").equalsIgnoreCase("null") ? -1 : Ints.tryParse(jsonObject.getString("payChannel"))) : -1;
            int orderId = jsonObject.has("orderId") ? (jsonObject.getString("orderId").equalsIgnoreCase("null") ? 0 : Ints.tryParse(jsonObject.getString("orderId"))) : 0;
            int driverId = jsonObject.has("driverId") ? (jsonObject.getString("driverId").equalsIgnoreCase("null") ? 0 : Ints.tryParse(jsonObject.getString("driverId"))) : 0;
            int gender = jsonObject.has("gender") ? (jsonObject.getString("gender").equalsIgnoreCase("null") ? 0 : Ints.tryParse(jsonObject.getString("gender"))) : 0;
            // realPay follows the same unboxing rule through Doubles.tryParse, so a present value
            // must be numeric text.
            double realPay = jsonObject.has("realPay") ? (jsonObject.getString("realPay").equalsIgnoreCase("null") ? 0 : Doubles.tryParse(jsonObject.getString("realPay"))) : 0;
            String phone = jsonObject.has("phone") ? jsonObject.getString("phone") : "";
            // isNull is true both for a missing key and for JSON null, so either case gives the
            // default 司机师傅. realName2callName then sees length 4, keeps the first two characters
            // and appends 师傅, giving 司机师傅 back.
            String nickName = !jsonObject.isNull("nickName") ? jsonObject.getString("nickName") : "司机师傅";
            nickName = realName2callName(nickName, gender);
            // The comparison with NULL ignores case, so JSON null and the literal text null both
            // become an empty string.
            String headPortrait = jsonObject.has("headPortrait") ? (jsonObject.getString("headPortrait").equalsIgnoreCase("NULL") ? "" : jsonObject.getString("headPortrait")) : "";
            String reservationAddress = jsonObject.has("reservationAddress") ? jsonObject.getString("reservationAddress") : "";
            String destiantion = jsonObject.has("destination") ? jsonObject.getString("destination") : "";
            double driverLatitude = jsonObject.has("latitude") ? (jsonObject.getString("latitude").equalsIgnoreCase("null") ? 0 : Doubles.tryParse(jsonObject.getString("latitude"))) : 0;
            double driverLongitude = jsonObject.has("longitude") ? (jsonObject.getString("longitude").equalsIgnoreCase("null") ? 0 : Doubles.tryParse(jsonObject.getString("longitude"))) : 0;
            // The driver point is built even when both coordinates default to 0, so a missing
            // location appears as the point (0, 0) rather than null.
            LatLonPoint latLng = new LatLonPoint(driverLatitude, driverLongitude);
            // Boolean.parseBoolean returns true only for the text true in any letter case;
            // anything else, including 1, gives false.
            boolean setOutFlag = jsonObject.has("setOutFlag") ? (jsonObject.getString("setOutFlag").equalsIgnoreCase("null") ? false : Boolean.parseBoolean(jsonObject.getString("setOutFlag"))) : false;
            int carId = 0;
            String carPicture = "";
            String brandName = "";
            String modelName = "";
            String plateNo = "";
            String color = "";
            // The car fields keep their empty or zero defaults unless car is present and not JSON
            // null; a car value that is not an object makes getJSONObject throw and the method
            // return null.
            if (jsonObject.has("car")) {
                if (!jsonObject.getString("car").equalsIgnoreCase("NULL")) {
                    JSONObject carObj = jsonObject.getJSONObject("car");
                    carId = carObj.has("id") ? (carObj.getString("id").equalsIgnoreCase("null") ? 0 : Ints.tryParse(carObj.getString("id"))) : 0;
                    carPicture = carObj.has("picture") ? (carObj.getString("picture").equalsIgnoreCase("null") ? "" : carObj.getString("picture")) : "";
                    brandName = carObj.has("brandName") ? (carObj.getString("brandName").equalsIgnoreCase("null") ? "" : carObj.getString("brandName")) : "";
                    modelName = carObj.has("modelName") ? (carObj.getString("modelName").equalsIgnoreCase("null") ? "" : carObj.getString("modelName")) : "";
                    plateNo = carObj.has("plateNo") ? (carObj.getString("plateNo").equalsIgnoreCase("null") ? "" : carObj.getString("plateNo")) : "";
                    color = carObj.has("color") ? (carObj.getString("color").equalsIgnoreCase("null") ? "" : carObj.getString("color")) : "";
                }
            }
            LatLonPoint startLatLng = null;
            LatLonPoint endLatLng = null;
            // When trip is present, its orderId replaces the top-level one, and a trip without
            // orderId resets it to 0. Without a trip, the start and end points stay null, unlike
            // the driver point.
            if (jsonObject.has("trip")) {
                if (!jsonObject.getString("trip").equalsIgnoreCase("NULL")) {
                    JSONObject trip = jsonObject.getJSONObject("trip");
                    orderId = trip.has("orderId") ? (trip.getString("orderId").equalsIgnoreCase("null") ? 0 : Ints.tryParse(trip.getString("orderId"))) : 0;
                    double startLat = trip.has("startLatitude") ? (trip.getString("startLatitude").equalsIgnoreCase("null") ? 0 : Doubles.tryParse(trip.getString("startLatitude"))) : 0;
                    double startLon = trip.has("startLongitude") ? (trip.getString("startLongitude").equalsIgnoreCase("null") ? 0 : Doubles.tryParse(trip.getString("startLongitude"))) : 0;
                    double endLat = trip.has("endLatitude") ? (trip.getString("endLatitude").equalsIgnoreCase("null") ? 0 : Doubles.tryParse(trip.getString("endLatitude"))) : 0;
                    double endLon = trip.has("endLongitude") ? (trip.getString("endLongitude").equalsIgnoreCase("null") ? 0 : Doubles.tryParse(trip.getString("endLongitude"))) : 0;
                    startLatLng = new LatLonPoint(startLat, startLon);
                    endLatLng = new LatLonPoint(endLat, endLon);
                }
            }

            myOrderDriver = new MyOrderDriver(status, orderId, driverId, gender, phone, nickName
                    , headPortrait, latLng, carId, carPicture, brandName, modelName
                    , plateNo, color, startLatLng, endLatLng
                    , reservationAddress, destiantion);
            // payChannel, realPay, setOutFlag and orderType are not constructor arguments, so they
            // are set afterwards.
            myOrderDriver.setPayChannel(payChannel);
            myOrderDriver.setRealPay(realPay);
            myOrderDriver.setSetOutFlag(setOutFlag);
            myOrderDriver.setOrderType(orderType);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return myOrderDriver;
    }


    public List<CarInfo> carInfoByJson(String result, LoginCallback callback) {
        // Turns the data array into one CarInfo per element in reply order. After the login and
        // status checks, a missing or non-array data throws and returns null, while an empty array
        // returns an empty list.
        if (result == null) {
            return null;
        }
        listener = callback;
        List<CarInfo> carInfos = new ArrayList<>();
        List<String> msgList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : jsonObject.getString("message");
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            } else if (!status.equalsIgnoreCase("OK")) {
                if (listener != null) {
                    listener.onError(msg);
                }
                return null;
            }
            msgList.add(status);
            msgList.add(msg);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray == null) {
                return carInfos;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // String fields default to empty only when the key is missing; a JSON null there
                // becomes the text null, unlike the numeric fields below, which map null to 0.
                String phone = object.has("phone") ? object.getString("phone") : "";
                String nickName = object.has("nick_name") ? object.getString("nick_name") : "";
                String plateNo = object.has("plate_no") ? object.getString("plate_no") : "";
                double orientation = object.has("orientation") ? (object.getString("orientation").equalsIgnoreCase("null") ? 0 : object.getDouble("orientation")) : 0;
                // Each numeric field becomes 0 when missing or null, and getInt truncates a
                // fractional id, e.g. 7.9 becomes 7.
                int id = object.has("id") ? (object.getString("id").equalsIgnoreCase("null") ? 0 : object.getInt("id")) : 0;
                double latitude = object.has("latitude") ? (object.getString("latitude").equalsIgnoreCase("null") ? 0 : object.getDouble("latitude")) : 0;
                double longitude = object.has("longitude") ? (object.getString("longitude").equalsIgnoreCase("null") ? 0 : object.getDouble("longitude")) : 0;
                double speed = object.has("speed") ? (object.getString("speed").equalsIgnoreCase("null") ? 0 : object.getDouble("speed")) : 0;
                carInfos.add(new CarInfo(phone, nickName, plateNo, orientation, id, latitude, longitude, speed));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return carInfos;
    }

    public MyDriverLocationInfo getDriverLocationInfoByJson(String result, LoginCallback callback) {
        // Starts as null and is replaced only once a data object is fully parsed, so every early
        // exit and every caught JSON error returns null.
        MyDriverLocationInfo driverLocationInfo = null;
        if (result == null) {
            return null;
        }
        listener = callback;
        List<String> msgList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : jsonObject.getString("message");
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            } else if (!status.equalsIgnoreCase("OK")) {
                if (listener != null) {
                    listener.onError(msg);
                }
                return null;
            }
            msgList.add(status);
            msgList.add(msg);
            // Both a missing data key and JSON null return null rather than an empty location.
            if (!jsonObject.has("data")) {
                return null;
            } else if (jsonObject.getString("data").equals("null")) {
                return null;
            }
            // getJSONObject throws when data is not an object, and the catch below turns that into
            // a null result.
            JSONObject object = jsonObject.getJSONObject("data");
            if (object != null) {
                // Coordinates, speed and orientation default to 0 when missing or null; present
                // values must be numeric text, since a null from tryParse cannot be unboxed.
                double latitude = object.has("latitude") ? (object.getString("latitude").equalsIgnoreCase("null") ? 0 : Doubles.tryParse(object.getString("latitude"))) : 0;
                double longitude = object.has("longitude") ? (object.getString("longitude").equalsIgnoreCase("null") ? 0 : Doubles.tryParse(object.getString("longitude"))) : 0;
                double speed = object.has("speed") ? (object.getString("speed").equalsIgnoreCase("null") ? 0 : Doubles.tryParse(object.getString("speed"))) : 0;
                double orientation = object.has("orientation") ? (object.getString("orientation").equalsIgnoreCase("null") ? 0 : Doubles.tryParse(object.getString("orientation"))) : 0;
                driverLocationInfo = new MyDriverLocationInfo(latitude, longitude, speed, orientation);
            } else {
                driverLocationInfo = null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return driverLocationInfo;
    }

    public List<DriverInfo> driverInfoByJson(String result, LoginCallback callback) {
        // Same envelope handling and per-element rules as carInfoByJson, but without plate number
        // and speed.
        if (result == null) {
            return null;
        }
        listener = callback;
        List<DriverInfo> driverInfos = new ArrayList<>();
        List<String> msgList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : jsonObject.getString("message");
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            } else if (!status.equalsIgnoreCase("OK")) {
                if (listener != null) {
                    listener.onError(msg);
                }
                return null;
            }
            msgList.add(status);
            msgList.add(msg);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray == null) {
                return driverInfos;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String phone = object.has("phone") ? object.getString("phone") : "";
                String nickName = object.has("nick_name") ? object.getString("nick_name") : "";
                double orientation = object.has("orientation") ? (object.getString("orientation").equalsIgnoreCase("null") ? 0 : object.getDouble("orientation")) : 0;
                // id is read as a double here, unlike the int id in carInfoByJson, and is passed
                // to DriverInfo as such.
                double id = object.has("id") ? (object.getString("id").equalsIgnoreCase("null") ? 0 : object.getDouble("id")) : 0;
                double latitude = object.has("latitude") ? (object.getString("latitude").equalsIgnoreCase("null") ? 0 : object.getDouble("latitude")) : 0;
                double longitude = object.has("longitude") ? (object.getString("longitude").equalsIgnoreCase("null") ? 0 : object.getDouble("longitude")) : 0;
                driverInfos.add(new DriverInfo(phone, nickName, orientation, id, latitude, longitude));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return driverInfos;
    }

    public List<MyHistoryOrderInfo> getHistoryOrderInfoByJson(String result, LoginCallback callback) {
        if (result == null) {
            return null;
        }
        listener = callback;
        List<MyHistoryOrderInfo> myHistoryOrderInfos = new ArrayList<>();
        List<String> msgList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : jsonObject.getString("message");
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            } else if (!status.equalsIgnoreCase("OK")) {
                if (listener != null) {
                    listener.onError(msg);
                }
                return null;
            }
            msgList.add(status);
            msgList.add(msg);
            // A JSON null data returns null instead of an empty list; a missing data key throws
            // inside getString and also returns null through the catch.
            if (jsonObject.getString("data").equals("null")) {
                return null;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray != null || jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // Only id is parsed as a number and must be integer text when present. Every
                    // other field keeps the server's text, with "0" as default for distance and
                    // the three fee fields and an empty string elsewhere.
                    int id = object.has("id") ? (object.getString("id").equalsIgnoreCase("null") ? 0 : Ints.tryParse(object.getString("id"))) : 0;
                    String no = object.has("no") ? object.getString("no") : "";
                    String time = object.has("create_time") ? object.getString("create_time") : "";
                    String setOutTime = object.has("setouttime") ? object.getString("setouttime") : "";
                    String orderState = object.has("status") ? object.getString("status") : "";
                    String phoneNum = object.has("phone") ? object.getString("phone") : "";
                    // A missing or null real_name becomes an empty string, which formatCallName
                    // turns into just 先生/女士.
                    String callName = !object.isNull("real_name") ? object.getString("real_name") : "";
                    callName = formatCallName(callName);
                    String payStatus = object.has("pay_status") ? object.getString("pay_status") : "";
                    String realPay = object.has("real_pay")?object.getString("real_pay"):"";
                    String reservationAddress = object.has("reservation_address") ? object.getString("reservation_address") : "";
                    String destination = object.has("destination") ? object.getString("destination") : "";
                    String distance = object.has("distance") ? object.getString("distance") : "0";
                    String remoteFee = object.has("remote_fee") ? object.getString("remote_fee") : "0";
                    String roadToll = object.has("road_toll") ? object.getString("road_toll") : "0";
                    String otherCharges = object.has("other_charges") ? object.getString("other_charges") : "0";
                    // The constructor takes only the core order fields; contact, set-out time,
                    // distance and fee fields are set afterwards.
                    MyHistoryOrderInfo myHistoryOrderInfo = new MyHistoryOrderInfo(id, no, time, orderState
                            , payStatus, realPay, reservationAddress, destination);

                    myHistoryOrderInfo.setPhone(phoneNum);
                    myHistoryOrderInfo.setReal_name(callName);
                    myHistoryOrderInfo.setSetouttime(setOutTime);
                    myHistoryOrderInfo.setDistance(distance);
                    myHistoryOrderInfo.setRemote_fee(remoteFee);
                    myHistoryOrderInfo.setRoad_toll(roadToll);
                    myHistoryOrderInfo.setOther_charges(otherCharges);
                    myHistoryOrderInfos.add(myHistoryOrderInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return myHistoryOrderInfos;
    }

    private String formatCallName(String callName) {
        // Keeps one character for names of length 2 or 3, the whole name for length 0 or 1, and
        // two characters for length 4 or more, then appends 先生/女士; e.g. ABC gives A先生/女士 and ABCD
        // gives AB先生/女士. Lengths count UTF-16 chars, and callName must be non-null.
        if (callName.length() == 3||callName.length() == 2) {
            callName = callName.substring(0, 1);
        } else if (callName.length() <= 1) {
            // 单字或空名不截取
        } else {
            callName = callName.substring(0, 2);
        }
        callName += "先生/女士";
        Log.i("BAIDUMAPFORTEST", "getMyOrderDriver: " + callName);
        return callName;
    }

    /**
     * @return 仅仅返回司机接口相关
     */
    public MyOrderDriver getMyOrderDriverInfo(String result, LoginCallback callback) {
        // Of the envelope checks, only the not-logged-in message is applied here, so a non-OK
        // status that still carries data is parsed.
        if (result == null) {
            return null;
        }
        listener = callback;

        MyOrderDriver myOrderDriver = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : "";
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            }
            if (!jsonObject.has("data")) {
                return null;
            }
            // The data value is taken as text and reparsed by getMyOrderDriverByJson; a JSON null
            // gives the text null, which fails to parse there and yields null.
            String data = jsonObject.getString("data");
            myOrderDriver = getMyOrderDriverByJson(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return myOrderDriver;
    }

    public ChooseCouponBean getCouponInfoByJson(String result, LoginCallback callback) {
        if (result == null) {
            return null;
        }
        listener = callback;
        // Stays null on every early exit, so null means not logged in, error status, no data or a
        // parse failure, while a bean with an empty list means the server sent an empty array.
        ChooseCouponBean chooseCouponBean = null;

        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : "";
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            } else if (!status.equalsIgnoreCase("OK")) {
                if (listener != null) {
                    listener.onError(msg);
                }
                return null;
            }
            if (!jsonObject.has("data") || jsonObject.getString("data").equalsIgnoreCase("null")) {
                return null;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray == null) {
                return null;
            }
            // The bean must exist before the loop because CouponInfo is an inner class created
            // through chooseCouponBean.new.
            chooseCouponBean = new ChooseCouponBean();
            List<ChooseCouponBean.CouponInfo> couponInfos = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // id and amount must be numeric text when present and become 0 when missing or
                // null; missing or null text fields become empty strings.
                int id = object.has("id") ? object.getString("id").equalsIgnoreCase("null") ? 0 : Ints.tryParse(object.getString("id")) : 0;
                double amount = object.has("amount") ? (object.getString("amount").equalsIgnoreCase("null") ? 0 : Doubles.tryParse(object.getString("amount"))) : 0;
                String title = object.has("title") ? (object.getString("title").equalsIgnoreCase("null") ? "" : object.getString("title")) : "";
                String enableTime = object.has("start_time") ? (object.getString("start_time").equalsIgnoreCase("null") ? "" : object.getString("start_time")) : "";
                String expirantionTime = object.has("end_time") ? (object.getString("end_time").equalsIgnoreCase("null") ? "" : object.getString("end_time")) : "";
                couponInfos.add(chooseCouponBean.new CouponInfo(id, amount, title, enableTime, expirantionTime));
            }

            chooseCouponBean.setCouponInfos(couponInfos);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return chooseCouponBean;
    }

    public String realName2callName(String realName, int sex) {
        // Same shortening rule as formatCallName but with the suffix 师傅: a 3-character name keeps
        // its first character, a 5-character one its first two. realName must be non-null.
        if (realName.length() == 3||realName.length() == 2) {
            realName = realName.substring(0, 1);
        } else if (realName.length() <= 1) {
            // 单字或空名不截取
        } else {
            realName = realName.substring(0, 2);
        }
        realName += "师傅";
        Log.i("BAIDUMAPFORTEST", "getMyOrderDriver: " + realName);
        return realName;
    }

    public Client getClientInfoByJson(String result, LoginCallback callback) {
        if (result == null) {
            return null;
        }
        listener = callback;
        // msgList carries [status, msg] into the Client; getClientByJson attaches it as the
        // client's status list.
        List<String> msgList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : jsonObject.getString("message");
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            } else if (!status.equalsIgnoreCase("OK")) {
                if (listener != null) {
                    listener.onError(msg);
                }
                return null;
            }

            msgList.add(status);
            msgList.add(msg);
            if (jsonObject.has("data")) {
            }
            // A missing or JSON-null data gives null, and a data object without an email key is
            // also rejected with null, so a profile must carry that key to be parsed.
            JSONObject object = jsonObject.has("data") ? (jsonObject.getString("data").equalsIgnoreCase("null") ? null : jsonObject.getJSONObject("data")) : null;
            if (object == null) {
                return null;
            } else if (!object.has("email")) {
                return null;
            }
            Client client = null;
            client = getClientByJson(client, object, msgList);
            return client;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("BAIDUMAPFORTEST", "getClientInfoByJson: " + e);
            return null;
        }

    }


    public List<MyNoticeInfo> getNoticesByJson(String result, LoginCallback callback) {
        // Collects notices from the data array without checking status; a missing or non-array
        // data throws and returns null, and an empty array also returns null rather than an empty
        // list.
        if (result == null) {
            return null;
        }
        listener = callback;
        List<MyNoticeInfo> myNoticeInfos = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : jsonObject.getString("message");
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
            }

            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray == null || jsonArray.length() <= 0) {
                return null;
            }
            myNoticeInfos = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                // Every field, including id, stays text, and missing or null values become empty
                // strings.
                String id = object.has("id") ? (object.getString("id").equalsIgnoreCase("null") ? "" : object.getString("id")) : "";
                String content = object.has("content") ? (object.getString("content").equalsIgnoreCase("null") ? "" : object.getString("content")) : "";
                String title = object.has("title") ? (object.getString("title").equalsIgnoreCase("null") ? "" : object.getString("title")) : "";
                String url = object.has("url") ? (object.getString("url").equalsIgnoreCase("null") ? "" : object.getString("url")) : "";
                String createTime = object.has("create_time") ? (object.getString("create_time").equalsIgnoreCase("null") ? "" : object.getString("create_time")) : "";
                String sCreateTime = object.has("screate_time") ? (object.getString("screate_time").equalsIgnoreCase("null") ? "" : object.getString("screate_time")) : "";
                String isRead = object.has("read_flag")?object.getString("read_flag").equalsIgnoreCase("null")?"":object.getString("read_flag"):"";
                // read_flag is not a constructor argument and is set separately.
                MyNoticeInfo myNoticeInfo = new MyNoticeInfo(id, content, title, url, createTime, sCreateTime);
                myNoticeInfo.setRead_flag(isRead);
                myNoticeInfos.add(myNoticeInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return myNoticeInfos;
    }

    public ClientAmount getDriverYeAmountByJson(String result, LoginCallback callback) {
        if (result == null) {
            return null;
        }
        listener = callback;
        // Assigned only after all four amounts are read, so any JSON error leaves it null and null
        // is returned after the catch.
        ClientAmount clientAmount = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : jsonObject.getString("message");
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            } else if (!status.equalsIgnoreCase("OK")) {
                if (listener != null) {
                    listener.onError(msg);
                }
                return null;
            }
            // data must be a JSON object; otherwise getJSONObject throws and the method returns
            // null.
            JSONObject object = jsonObject.getJSONObject("data");

            if (object == null) {
                return null;
            }
            // The ye, today, yesterday and month figures default to 0 when missing or null;
            // getDouble accepts numbers or numeric strings.
            double yue = object.has("ye") ? (object.getString("ye").equalsIgnoreCase("null") ? 0 : object.getDouble("ye")) : 0;
            double today = object.has("today") ? (object.getString("today").equalsIgnoreCase("null") ? 0 : object.getDouble("today")) : 0;
            double yestoday = object.has("yesterday") ? (object.getString("yesterday").equalsIgnoreCase("null") ? 0 : object.getDouble("yesterday")) : 0;
            double month = object.has("month") ? (object.getString("month").equalsIgnoreCase("null") ? 0 : object.getDouble("month")) : 0;
            clientAmount = new ClientAmount(yue, today, yestoday, month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return clientAmount;
    }

    public MyCompanyInfo getCompanyInfoByJson(String result, LoginCallback callback) {
        if (result == null) {
            return null;
        }
        listener = callback;
        // Null unless data is a readable object, so error paths and JSON failures both return
        // null.
        MyCompanyInfo myCompanyInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : jsonObject.getString("message");
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            } else if (!status.equalsIgnoreCase("OK")) {
                if (listener != null) {
                    listener.onError(msg);
                }
                return null;
            }

            JSONObject object = jsonObject.getJSONObject("data");

            if (object == null) {
                return null;
            }
            // id, phone and name stay text, with empty-string defaults for missing or null values.
            String id = object.has("id") ? (object.getString("id").equalsIgnoreCase("null") ? "" : object.getString("id")) : "";
            String phone = object.has("phone") ? (object.getString("phone").equalsIgnoreCase("null") ? "" : object.getString("phone")) : "";
            String name = object.has("name") ? (object.getString("name").equalsIgnoreCase("null") ? "" : object.getString("name")) : "";
            myCompanyInfo = new MyCompanyInfo(id, phone, name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return myCompanyInfo;
    }

    public List<String> checkLoginByJson(String result, LoginCallback callback) {
        // Returns [status, msg] without acting on either, even when msg carries the not-logged-in
        // text, so the caller decides what a failed check means; a reply that is not JSON or has
        // no status returns null.
        if (result == null) {
            return null;
        }
        listener = callback;
        List<String> msgList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : "";
            msgList.add(status);
            msgList.add(msg);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return msgList;
    }

    /**
     * 获取的是 MyOrderType
     */
    public MyOrderType getOrderTypeByJson(String result, LoginCallback callback) {
        // After the envelope checks, status and msg are stored on a fresh MyOrderType, and the
        // data array goes to getOrderType, which fills orderTypes and sets them on the same
        // object.
        if (result == null) {
            return null;
        }
        listener = callback;
        MyOrderType myOrderType = new MyOrderType();
        List<MyOrderType.OrderType> orderTypes = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : jsonObject.getString("message");
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            } else if (!status.equalsIgnoreCase("OK")) {
                if (listener != null) {
                    listener.onError(msg);
                }
                return null;
            }

            myOrderType.setMyHttpMsg(new MyHttpMsg(status, msg));
            // A missing or non-array data throws and returns null, and a JSONException inside
            // getOrderType makes it return null too.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray == null) {
                return myOrderType;
            }
            myOrderType = getOrderType(jsonArray, myOrderType, orderTypes);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return myOrderType;
    }

    /**
     * 获取推荐列表
     */
    public List<MyTuiJianInfo> getTuiJianInfoByJson(String result, LoginCallback callback) {
        // Builds one MyTuiJianInfo per element; unlike getBankInfos, getTiXianHistoryInfos and
        // getMyAccountInfos, an empty array returns an empty list rather than null.
        if (result == null) {
            return null;
        }
        listener = callback;

        List<MyTuiJianInfo> myTuiJianInfos = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : jsonObject.getString("message");
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            } else if (!status.equalsIgnoreCase("OK")) {
                if (listener != null) {
                    listener.onError(msg);
                }
                return null;
            }
            MyHttpMsg httpMsg = new MyHttpMsg(status, msg);
            if (!jsonObject.has("data")) {
                return null;
            } else if ((jsonObject.getString("data")) == null) {
                return null;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray == null) {
                return myTuiJianInfos;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Each field falls back to an empty string when missing or JSON null; real_name is
                // stored unchanged, without the shortening formatCallName applies.
                String headPortrait = object.has("head_portrait") ? (object.getString("head_portrait").equalsIgnoreCase("null") ? "" : object.getString("head_portrait")) : "";
                String phone = object.has("phone") ? (object.getString("phone").equalsIgnoreCase("null") ? "" : object.getString("phone")) : "";
                String nickName = object.has("nick_name") ? (object.getString("nick_name").equalsIgnoreCase("null") ? "" : object.getString("nick_name")) : "";
                String callName = object.has("real_name") ? (object.getString("real_name").equalsIgnoreCase("null") ? "" : object.getString("real_name")) : "";
                MyTuiJianInfo myTuiJianInfo = new MyTuiJianInfo(headPortrait, phone, nickName, callName);
                if (myTuiJianInfo != null) {
                    myTuiJianInfos.add(myTuiJianInfo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return myTuiJianInfos;
    }

    public List<MyJoinActivityInfo> getJoinActivityInfoByJson(String result, LoginCallback callback) {
        // Only the not-logged-in message is checked, so an error status still has its data parsed;
        // a missing, non-array or empty data returns null.
        if (result == null) {
            return null;
        }
        listener = callback;
        List<MyJoinActivityInfo> joinActivityInfos = null;
        try {

            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : jsonObject.getString("message");
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            }
            MyHttpMsg httpMsg = new MyHttpMsg(status, msg);
            if (!jsonObject.has("data")) {
                return null;
            } else if (jsonObject.getString("data") == null) {
                return null;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray == null || jsonArray.length() <= 0) {
                return null;
            }
            joinActivityInfos = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // id, name, description and logo stay text, with empty strings for missing or null
                // values.
                String id = object.has("id") ? (object.getString("id").equalsIgnoreCase("null") ? "" : object.getString("id")) : "";
                String name = object.has("name") ? (object.getString("name").equalsIgnoreCase("null") ? "" : object.getString("name")) : "";
                String description = object.has("description") ? (object.getString("description").equalsIgnoreCase("null") ? "" : object.getString("description")) : "";
                String logo = object.has("logo") ? (object.getString("logo").equalsIgnoreCase("null") ? "" : object.getString("logo")) : "";
                MyJoinActivityInfo myJoinActivityInfo = new MyJoinActivityInfo(id, name, description, logo);
                if (myJoinActivityInfo != null) {
                    joinActivityInfos.add(myJoinActivityInfo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return joinActivityInfos;
    }

    public List<BankInfo> getBankInfos(String result, LoginCallback callback) {
        // Returns one BankInfo per element, or null after a login or status failure and for
        // missing, non-array or empty data, so the result alone does not tell an empty list from a
        // failure.
        if (result == null) {
            return null;
        }
        listener = callback;
        List<BankInfo> myBankInfos = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : jsonObject.getString("message");
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            } else if (!status.equalsIgnoreCase("OK")) {
                if (listener != null) {
                    listener.onError(msg);
                }
                return null;
            }
            MyHttpMsg httpMsg = new MyHttpMsg(status, msg);
            if (!jsonObject.has("data")) {
                return null;
            } else if (jsonObject.getString("data") == null) {
                return null;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray == null || jsonArray.length() <= 0) {
                return null;
            }
            myBankInfos = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // bankName and id are read as text, and the constructor takes the name before the
                // id.
                String bankName = object.has("bankName") ? (object.getString("bankName").equalsIgnoreCase("null") ? "" : object.getString("bankName")) : "";
                String id = object.has("id") ? (object.getString("id").equalsIgnoreCase("null") ? "" : object.getString("id")) : "";
                BankInfo bankInfo = new BankInfo(bankName, id);
                if (bankInfo != null) {
                    myBankInfos.add(bankInfo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return myBankInfos;
    }

    public List<MyTiXianInfo> getTiXianHistoryInfos(String result, LoginCallback callback) {
        if (result == null) {
            return null;
        }
        listener = callback;
        List<MyTiXianInfo> myTiXianInfos = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : jsonObject.getString("message");
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            } else if (!status.equalsIgnoreCase("OK")) {
                if (listener != null) {
                    listener.onError(msg);
                }
                return null;
            }
            MyHttpMsg httpMsg = new MyHttpMsg(status, msg);
            if (!jsonObject.has("data")) {
                return null;
            } else if (jsonObject.getString("data") == null) {
                return null;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray == null || jsonArray.length() <= 0) {
                return null;
            }
            myTiXianInfos = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // amount keeps the server's text and defaults to "0"; id defaults to an empty
                // string.
                String amount = object.has("amount") ? (object.getString("amount").equalsIgnoreCase("null") ? "0" : object.getString("amount")) : "0";
                String id = object.has("id") ? (object.getString("id").equalsIgnoreCase("null") ? "" : object.getString("id")) : "";
                // A missing or null status defaults to "0", which the switch then labels as
                // pending review.
                String statusState = object.has("status") ? (object.getString("status").equalsIgnoreCase("null") ? "0" : object.getString("status")) : "0";
                // Codes 0, 1 and 2 become the labels 待审核, 审核通过 and 审核失败 (pending, approved,
                // rejected); any other code falls through untouched, e.g. "3" stays "3".
                switch (statusState) {
                    case "0":
                        statusState = "待审核";
                        break;
                    case "1":
                        statusState = "审核通过";
                        break;
                    case "2":
                        statusState = "审核失败";
                        break;
                }
                String createTime = object.has("createTime") ? (object.getString("createTime").equalsIgnoreCase("null") ? "" : object.getString("createTime")) : "";
                MyTiXianInfo myTiXianInfo = new MyTiXianInfo(amount, id, statusState, createTime);
                if (myTiXianInfo != null) {
                    myTiXianInfos.add(myTiXianInfo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return myTiXianInfos;
    }

    public List<InvoiceInfo> getInvoiceListInfos(String result, LoginCallback callback) {
        if (result == null) {
            return null;
        }
        listener = callback;
        List<InvoiceInfo> invoiceInfos = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : jsonObject.getString("message");
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            } else if (!status.equalsIgnoreCase("OK")) {
                if (listener != null) {
                    listener.onError(msg);
                }
                return null;
            }
            MyHttpMsg httpMsg = new MyHttpMsg(status, msg);
            if (!jsonObject.has("data")) {
                return null;
            } else if (jsonObject.getString("data") == null) {
                return null;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray == null || jsonArray.length() <= 0) {
                return null;
            }
            invoiceInfos = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // A missing or null no defaults to "0" rather than an empty string, while id and
                // createTime default to empty.
                String no = object.has("no") ? (object.getString("no").equalsIgnoreCase("null") ? "0" : object.getString("no")) : "0";
                String orderId = object.has("id") ? (object.getString("id").equalsIgnoreCase("null") ? "" : object.getString("id")) : "";
                String createTime = object.has("createTime") ? (object.getString("createTime").equalsIgnoreCase("null") ? "" : object.getString("createTime")) : "";
                // realPay becomes a BigDecimal built from its text, so text such as "12.30" keeps
                // a scale of two. A present value that is not numeric makes new BigDecimal throw
                // NumberFormatException, which the JSONException handler does not catch.
                BigDecimal realPay = object.has("realPay") ? (object.getString("realPay").equalsIgnoreCase("null") ? new BigDecimal(0) : new BigDecimal(object.getString("realPay"))) : new BigDecimal(0);

                String reservationAddress = object.has("reservationAddress") ? (object.getString("reservationAddress").equalsIgnoreCase("null") ? "" : object.getString("reservationAddress")) : "";
                String destination = object.has("destination") ? (object.getString("destination").equalsIgnoreCase("null") ? "" : object.getString("destination")) : "";
                // distance stays text with default "0".
                String distance = object.has("distance") ? (object.getString("distance").equalsIgnoreCase("null") ? "0" : object.getString("distance")) : "0";

                InvoiceInfo myInvoiceInfo = new InvoiceInfo(no, orderId, createTime, realPay, reservationAddress, destination, distance);
                if (invoiceInfos != null) {
                    invoiceInfos.add(myInvoiceInfo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return invoiceInfos;
    }


    public List<MyAccountInfo> getMyAccountInfos(String result, LoginCallback callback) {
        if (result == null) {
            return null;
        }
        listener = callback;
        List<MyAccountInfo> myAccountInfos = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : jsonObject.getString("message");
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            } else if (!status.equalsIgnoreCase("OK")) {
                if (listener != null) {
                    listener.onError(msg);
                }
                return null;
            }
            MyHttpMsg httpMsg = new MyHttpMsg(status, msg);
            if (!jsonObject.has("data")) {
                return null;
            } else if (jsonObject.getString("data") == null) {
                return null;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray == null || jsonArray.length() <= 0) {
                return null;
            }
            myAccountInfos = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // amount defaults to "0" and id, remark, no and create_time to empty strings; all
                // stay text.
                String amount = object.has("amount") ? (object.getString("amount").equalsIgnoreCase("null") ? "0" : object.getString("amount")) : "0";
                String orderId = object.has("id") ? (object.getString("id").equalsIgnoreCase("null") ? "" : object.getString("id")) : "";
                String remark = object.has("remark") ? (object.getString("remark").equalsIgnoreCase("null") ? "" : object.getString("remark")) : "";
                String orderNo = object.has("no") ? (object.getString("no").equalsIgnoreCase("null") ? "" : object.getString("no")) : "";
                String createTime = object.has("create_time") ? (object.getString("create_time").equalsIgnoreCase("null") ? "" : object.getString("create_time")) : "";


                // The constructor order is id, amount, remark, number, time, which differs from
                // the read order above.
                MyAccountInfo myAccountInfo = new MyAccountInfo(orderId, amount, remark, orderNo, createTime);
                if (myAccountInfo != null) {
                    myAccountInfos.add(myAccountInfo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return myAccountInfos;
    }

    /**
     * 解析并存储订单类型
     *
     * @param jsonArray 数据数组
     */
    public MyOrderType getOrderType(JSONArray jsonArray, MyOrderType myOrderType
            , List<MyOrderType.OrderType> orderTypes) {
        // Returns null for a null array. Otherwise every element becomes an OrderType with its
        // detail list and is appended to the caller's orderTypes, and that list is then set on
        // myOrderType.
        if (jsonArray == null) {
            return null;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.getJSONObject(i);
                // OrderType and DetailOrderType are inner classes, so they are created through the
                // enclosing myOrderType and orderType instances.
                MyOrderType.OrderType orderType = myOrderType.new OrderType();

                List<MyOrderType.OrderType.DetailOrderType> detailOrderTypes = new ArrayList<>();
                // A missing name or id falls back to 快车 and 4; a JSON null instead becomes the
                // text null, since only has is checked.
                String orderName = object.has("name") ? object.getString("name") : "快车";
                orderType.setName(orderName);
                String orderTypeId = object.has("id") ? object.getString("id") : "4";
                orderType.setType(orderTypeId);
                // Every element must carry an item array. A missing one throws, and the whole
                // method returns null even though earlier elements were already added to the
                // caller's orderTypes list.
                JSONArray items = object.getJSONArray("item");
                for (int j = 0; j < items.length(); j++) {
                    JSONObject item = items.getJSONObject(j);
                    MyOrderType.OrderType.DetailOrderType detailOrderType = orderType.new DetailOrderType();
                    // A missing detail name or id falls back to 舒适型 and 43.
                    String detailOrderName = item.has("name") ? item.getString("name") : "舒适型";
                    detailOrderType.setName(detailOrderName);
                    String detailOrderTypeId = item.has("id") ? item.getString("id") : "43";
                    detailOrderType.setOrderType(detailOrderTypeId);
                    detailOrderTypes.add(detailOrderType);
                }
                orderType.setDetailOrderTypes(detailOrderTypes);
                orderTypes.add(orderType);

            }
            myOrderType.setOrderTypes(orderTypes);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return myOrderType;
    }

    /**
     * 将图片以 JPEG 保存到路径（可追加后缀），文件不存在时先创建；失败返回 null
     *
     * @param boxPath
     * @param suffix
     * @param bitmap
     * @return
     */
    public String createImage(String boxPath, String suffix, Bitmap bitmap) {
        String savePicFullName = null;


        FileOutputStream fos = null;

        // The suffix is appended directly with no separator, e.g. box path /a/b with suffix .jpg
        // gives /a/b.jpg.
        if (suffix != null) {
            boxPath = boxPath.concat(suffix);
        }

        try {

            File boxFile = new File(boxPath);

            // createNewFile throws IOException when the parent directory does not exist, which
            // ends in a null result.
            if (!boxFile.exists()) {
                boxFile.createNewFile();
            }

            fos = new FileOutputStream(boxPath);

            // With a null bitmap the file is still created or truncated by the stream, left empty,
            // and its path is returned.
            if (bitmap != null && fos != null) {
                // Quality 100 is the highest setting the JPEG compressor accepts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            }
            savePicFullName = boxPath;

            Log.i("BAIDUMAPFORTEST", "createImage: " + "保存图片" + boxPath);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            savePicFullName = null;
        } catch (IOException e) {
            e.printStackTrace();
            savePicFullName = null;
        } finally {

            // Closing runs in finally so the stream is released on success and on failure; an
            // error while flushing or closing also turns the result into null.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();

                    // The bitmap is recycled once the stream is closed, so callers must not draw
                    // or reuse it after this call; when the stream never opened, the bitmap is
                    // left untouched.
                    if (bitmap != null) {
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    savePicFullName = null;
                }
            }
        }
        return savePicFullName;
    }

    public String createImage(String boxPath, Bitmap bitmap) {
        // Saves to boxPath as given, with no suffix; the bitmap is recycled as in the
        // three-argument form.
        return createImage(boxPath, null, bitmap);
    }


    /**
     * 从jsonOBJECT 获取存储到client
     *
     * @param client
     * @param jsonObject
     * @param loginStatusList 登陆结果状态以及msg
     * @return
     */
    public Client getClientByJson(Client client, JSONObject jsonObject, List<String> loginStatusList) {
        // Builds a Client from one profile object; the client argument is replaced, not filled, so
        // passing null or an existing instance gives the same result.
        if (jsonObject == null) {
            return null;
        }

        try {

            // certificate_type and gender default to 1 and level to 0 when missing or null;
            // present values must be integer text, since a null from tryParse cannot be unboxed.
            int certType = jsonObject.has("certificate_type") ? !jsonObject.getString("certificate_type").equals("null") ? Ints.tryParse(jsonObject.getString("certificate_type")) : 1 : 1;
            int gender = jsonObject.has("gender") ? !jsonObject.getString("gender").equals("null") ? Ints.tryParse(jsonObject.getString("gender")) : 1 : 1;
            // Text fields become empty when missing or null. The (String) cast requires a JSON
            // string, so a numeric phone or post_code throws ClassCastException, which this method
            // does not catch.
            String phone = jsonObject.has("phone") ? !jsonObject.getString("phone").equals("null") ? (String) jsonObject.get("phone") : "" : "";
            String postCode = jsonObject.has("post_code") ? !jsonObject.getString("post_code").equals("null") ? (String) jsonObject.get("post_code") : "" : "";
            String city = jsonObject.has("city") ? !jsonObject.getString("city").equals("null") ? (String) jsonObject.get("city") : "" : "";
            String nickName = jsonObject.has("nick_name") ? !jsonObject.getString("nick_name").equals("null") ? (String) jsonObject.get("nick_name") : "" : "";

            String headPortrait = jsonObject.has("head_portrait") ? !jsonObject.getString("head_portrait").equals("null") ? (String) jsonObject.get("head_portrait") : "" : "";
            String urgentPhone = jsonObject.has("urgent_phone") ? !jsonObject.getString("urgent_phone").equals("null") ? (String) jsonObject.get("urgent_phone") : "" : "";
            String urgentName = jsonObject.has("urgent_name") ? !jsonObject.getString("urgent_name").equals("null") ? (String) jsonObject.get("urgent_name") : "" : "";
            String certificateNo = jsonObject.has("certificate_no") ? !jsonObject.getString("certificate_no").equals("null") ? (String) jsonObject.get("certificate_no") : "" : "";
            String county = jsonObject.has("county") ? !jsonObject.getString("county").equals("null") ? (String) jsonObject.get("county") : "" : "";
            String email = jsonObject.has("email") ? !jsonObject.getString("email").equals("null") ? (String) jsonObject.get("email") : "" : "";
            String address = jsonObject.has("address") ? !jsonObject.getString("address").equals("null") ? (String) jsonObject.get("address") : "" : "";
            String realName = jsonObject.has("real_name") ? !jsonObject.getString("real_name").equals("null") ? (String) jsonObject.get("real_name") : "" : "";
            String province = jsonObject.has("province") ? !jsonObject.getString("province").equals("null") ? (String) jsonObject.get("province") : "" : "";
            int level = jsonObject.has("level") ? !jsonObject.getString("level").equals("null") ? Ints.tryParse(jsonObject.getString("level")) : 0 : 0;
            // company alone defaults to the text null instead of an empty string, both when
            // missing and when JSON null.
            String company = jsonObject.has("company") ? (jsonObject.getString("company").equalsIgnoreCase("null") ? "null" : jsonObject.getString("company")) : "null";

            // certType is turned back into a string for the constructor, e.g. 1 becomes "1".
            client = new Client(level
                    , phone, postCode
                    , urgentName, urgentPhone, nickName, certType + ""
                    , headPortrait, county, province
                    , city, address, email
                    , gender, certificateNo, realName, company);
            // The status and msg list passed in is stored on the client as is.
            client.setStatusList(loginStatusList);
            return client;

        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("BAIDUMAPFORTEST", "setClientByJson: e" + e);
            return null;
        }
    }

    public ADBean getADInfoByJson(String result, LoginCallback callback) {
        if (result == null) {
            return null;
        }
        listener = callback;
        // The bean and list are created up front so an empty data array can return an ADBean whose
        // ad list was never set.
        ADBean adBean = new ADBean();
        List<ADBean.ADInfo> adInfos = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : jsonObject.getString("message");
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            } else if (!status.equalsIgnoreCase("OK")) {
                if (listener != null) {
                    listener.onError(msg);
                }
                return null;
            }
            // A missing or non-array data throws and is caught by the broad handler below, which
            // returns null.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            boolean nonNullArray = jsonArray != null;
            boolean greaterThanZero = jsonArray.length() != 0;
            boolean accessible = nonNullArray & greaterThanZero;
            if (!accessible) {
                return adBean;
            }
            // ADBeanByJson fills adInfos and sets them on adBean; its JSON errors propagate to the
            // catch here.
            adBean = ADBeanByJson(jsonArray, adBean, adInfos);

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("BAIDUMAPFORTEST", "getClientInfoByJson: " + e);
            return null;
        }
        return adBean;
    }


    public ADBean ADBeanByJson(JSONArray jsonArray, ADBean myBean, List<ADBean.ADInfo> adInfos) throws JSONException {
        // Lets JSONException propagate to the caller instead of catching it; a null array returns
        // null.
        if (jsonArray == null) {
            return null;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // A missing or null id defaults to 1, not 0; a present id must be integer text.
            int id = jsonObject.has("id") ? (jsonObject.getString("id").equalsIgnoreCase("null") ? 1 : Ints.tryParse(jsonObject.getString("id"))) : 1;
            // last_update is taken as is, so both a missing key and JSON null read as the text
            // null; pic uses the same text for both cases, while url uses an empty string.
            String lastUpdate = jsonObject.has("last_update") ? jsonObject.getString("last_update") : "null";
            String url = jsonObject.has("url") ? (jsonObject.getString("url").equalsIgnoreCase("null") ? "" : jsonObject.getString("url")) : "";
            String pic = jsonObject.has("pic") ? (jsonObject.getString("pic").equalsIgnoreCase("null") ? "null" : jsonObject.getString("pic")) : "null";
            // ADInfo is an inner class of ADBean and is created through myBean.
            adInfos.add(myBean.new ADInfo(id, lastUpdate, url, pic));
        }
        myBean.setAdInfos(adInfos);
        return myBean;
    }

    /**
     * 取得版本信息
     */
    public AppInfo getAPPInfoByJson(String result, LoginCallback callback) {
        if (result == null) {
            return null;
        }
        listener = callback;
        // Stays null on any early return or caught exception before construction, so every failure
        // path returns null.
        AppInfo appInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : jsonObject.getString("message");
            if (msg.contains("未登陆")) {
                if (listener != null) {
                    listener.toLogin();
                }
                return null;
            } else if (!status.equalsIgnoreCase("OK")) {
                if (listener != null) {
                    listener.onError(msg);
                }
                return null;
            } else if (jsonObject.get("data") == null) {
                return null;
            }
            JSONObject object = jsonObject.getJSONObject("data");
            if (object == null) {
                return null;
            }

            // id 不使用，仅在存在时解析
            if (object.has("id") && !object.getString("id").equalsIgnoreCase("null")) {
                // A non-integer id makes tryParse return null, and calling intValue on it throws
                // NullPointerException, which the catch turns into a null result.
                Ints.tryParse(object.getString("id")).intValue();
            }
            // version and force default to 0 when missing or null; present values must be integer
            // text, otherwise unboxing a null from tryParse throws and the catch returns null.
            int versionCode = object.has("version") ? (object.getString("version").equalsIgnoreCase("null") ? 0 : Ints.tryParse(object.getString("version"))) : 0;
            int isMustUpdate = object.has("force") ? (object.getString("force").equalsIgnoreCase("null") ? 0 : Ints.tryParse(object.getString("force"))) : 0;
            // A missing version_no falls back to 1.1.0, and a missing description or file_path to
            // an empty string.
            String versionName = object.has("version_no") ? object.getString("version_no") : "1.1.0";
            String description = object.has("description") ? object.getString("description") : "";
            String downloadUrl = object.has("file_path") ? object.getString("file_path") : "";
            appInfo = new AppInfo(versionCode, versionName, description);
            // Download URL and force flag are set after construction because the constructor call
            // takes only the version code, name and description.
            appInfo.setDownloadUrl(downloadUrl);
            appInfo.setForce(isMustUpdate);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("BAIDUMAPFORTEST", "getClientInfoByJson: " + e);
        }
        return appInfo;
    }


}
