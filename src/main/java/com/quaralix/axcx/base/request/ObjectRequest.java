/*
 * Runs one request whose reply carries a single object and routes the outcome to a view.
 * accessServer stores the params, shows progress if showProgress(true) was set first, and asks the
 * model built from this object to send. onSucceed checks the status: OK parses the data field into
 * the configured class for responseOk and then calls the view's success, and ERROR, FAILURE and
 * NOAUTH map to their view calls unless showError(false) was set. onFailure hides progress and
 * forwards the status code and error.
 */
package com.quaralix.axcx.base.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quaralix.axcx.base.model.RequestModel;
import com.quaralix.axcx.base.model.contract.RequestModelApi;
import com.quaralix.axcx.base.bean.BaseHttpBean;
import com.quaralix.axcx.base.bean.BaseHttpMsg;
import com.quaralix.axcx.base.mvp.view.BaseView;
import com.quaralix.axcx.base.params.BaseParams;
import com.quaralix.axcx.base.request.contract.RequestContract;
import com.loopj.android.http.RequestParams;

public abstract class ObjectRequest<Params extends BaseParams,Data>
        implements RequestContract<Params> {

    private BaseView view;
    private RequestModelApi model;

    private Params params;

    private boolean progressEnabled;
    /**
     * True by default; showError(false) mutes the error, failure and no-auth callbacks but not the
     * progress hide.
     */
    private boolean errorEnabled = true;

    private Class<Data> clazz;

    public Class<Data> getClazz(){
        return this.clazz;
    }

    public void setClazz(Class<Data> clazz) {
        this.clazz = clazz;
    }

    public ObjectRequest(BaseView view){
        this.view = view;
        model = new RequestModel(this);
    }

    public ObjectRequest(BaseView view,Class<Data> clazz){
        this.view = view;
        this.model = new RequestModel(this);

        this.clazz = clazz;
    }

    @Override
    public void accessServer(Params params) {
        this.params = params;

        // The flag is read here, so showProgress must be called before accessServer.
        if(progressEnabled)
            view.showProgress(true);

        getModel().sendRequestToServer();
    }

    @Override
    public void onSucceed(String jsonStr_result) {

        // Runs for every reply, even when progress was never shown.
        view.showProgress(false);

        // An empty or null body, one that is not JSON and one without a status are reported as a
        // connection failure when errors are enabled.
        BaseHttpBean baseHttpBean = null;
        try {
            if(jsonStr_result != null&& !jsonStr_result.isEmpty())
                baseHttpBean = JSON.parseObject(jsonStr_result, BaseHttpBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(baseHttpBean != null && baseHttpBean.getHttpStatus() != null){
            String status = baseHttpBean.getHttpStatus();
            // Unknown status values get no callback.
            if(status.equalsIgnoreCase("OK")){
                // With no class set, the data is ignored and only the view's success call is made.
                if(clazz != null){
                    JSONObject jsonObject = JSON.parseObject(jsonStr_result);
                    // Unlike the list variant, a missing or null data field skips responseOk
                    // entirely rather than passing an empty value.
                    if(jsonObject.containsKey("data") && jsonObject.get("data")!=null){
                        responseOk(JSON.parseObject(jsonObject.getString("data"),clazz));
                    }
                }
                // Runs after responseOk, so the data has been handed over before the view hears of
                // success.
                view.showSucceed(new BaseHttpMsg(getModel().getApiInterface(),
                        baseHttpBean.getHttpMsg()));
            }else if(status.equalsIgnoreCase("ERROR")){
                if(errorEnabled){
                    view.responseError(baseHttpBean.getHttpMsg());
                }
            }else if(status.equalsIgnoreCase("FAILURE")){
                if(errorEnabled){
                    view.responseFailure(baseHttpBean.getHttpMsg());
                }
            }else if(status.equalsIgnoreCase("NOAUTH")){
                if(errorEnabled){
                    view.responseNoAuth();
                }
            }
        }else{
            if(errorEnabled){
                view.responseFailure("连接服务器失败！");
            }
        }

    }

    @Override
    public void onFailure(int statusCode, String error) {
        view.showProgress(false);
        if(errorEnabled){
            view.onFailure(statusCode,error);
        }
    }

    @Override
    public void cancelRequest() {
        // Delegates to the model built in the constructor.
        getModel().cancelRequest();
    }

    @Override
    public void showProgress(boolean enable) {
        this.progressEnabled = enable;
    }

    public void showError(boolean enable){
        this.errorEnabled = enable;
    }

    @Override
    public RequestParams getParams() {
        // Null before the first accessServer call.
        return params!=null ? params.getParams() : null;
    }

    @Override
    public RequestModelApi getModel() {
        return model;
    }
    
    public abstract void responseOk(Data data);
}
