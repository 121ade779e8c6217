/*
 * Runs one request whose reply carries a list and routes the outcome to a view. accessServer
 * stores the params, shows progress only if showProgress(true) was set beforehand, and asks the
 * model built from this object to send; getParams then exposes those params. onSucceed reads the
 * reply's status: OK parses the data array into the configured class and passes it to responseOk
 * before the view's success call, while ERROR, FAILURE, NOAUTH and unreadable bodies go to
 * matching view calls unless showError(false) was set. onFailure forwards transport failures the
 * same way.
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

import java.util.ArrayList;
import java.util.List;

public abstract class ListRequest<Params extends BaseParams, Data>
		implements RequestContract<Params> {

	private BaseView view;
	private RequestModelApi model;

	private Params params;

    /**
     * Read only in accessServer, so it must be set before that call to take effect.
     */
    private boolean progressEnabled;
	/**
	 * Defaults to true; when false, every error and failure callback to the view is skipped,
	 * though progress is still hidden.
	 */
	private boolean errorEnabled = true;

	private Class<Data> clazz;

	public Class<Data> getClazz(){
	    return this.clazz;
    }

    public void setClazz(Class<Data> clazz) {
        this.clazz = clazz;
    }

    public  ListRequest(BaseView view){
        this.view = view;
        model = new RequestModel(this);
    }

    public ListRequest(BaseView view,Class<Data> clazz){
        this.view = view;
        this.model = new RequestModel(this);

        this.clazz = clazz;
    }

	@Override
	public void accessServer(Params params) {
		this.params = params;
        if(progressEnabled){
            view.showProgress(true);
        }
        getModel().sendRequestToServer();
	}

	@Override
	public void onSucceed(String jsonStr_result) {

	    // Progress is hidden on every reply, whether or not it was shown.
	    view.showProgress(false);

	    BaseHttpBean baseHttpBean = null;
	    try {
	        if(jsonStr_result != null&& !jsonStr_result.isEmpty())
	            baseHttpBean = JSON.parseObject(jsonStr_result, BaseHttpBean.class);
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	    if(baseHttpBean != null && baseHttpBean.getHttpStatus() != null){
			// An empty or null body, one that is not JSON (such as an error page) and one without
			// a status count as a connection failure, handled in the else branch below.
			String status = baseHttpBean.getHttpStatus();
			// Unknown status values fall through with no callback.
			if(status.equalsIgnoreCase("OK")){
			    // Without a class the data is not parsed and responseOk is not called, but the
			    // view still gets the success call.
			    if(clazz != null){
                    JSONObject jsonObject = JSON.parseObject(jsonStr_result);
                    // A missing or null data field yields an empty list, so responseOk never
                    // receives null; for example a body with status OK and data null gives an
                    // empty list.
                    if(jsonObject.containsKey("data") && jsonObject.get("data")!=null){
                        responseOk(JSON.parseArray(jsonObject.getString("data"), clazz));
                    }else {
                        responseOk(new ArrayList<Data>());
                    }
                }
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
		// Null until accessServer has stored params.
		return params!=null ? params.getParams() : null;
	}

	@Override
	public RequestModelApi getModel() {
		return model;
	}

	public abstract void responseOk(List<Data> dataList);

}
