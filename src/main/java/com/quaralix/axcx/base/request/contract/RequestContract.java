/*
 * Request contract: accessServer starts a call with typed params, the model reads them back as
 * RequestParams through getParams, and the result arrives as JSON text in onSucceed or as a status
 * code and error in onFailure.
 */
package com.quaralix.axcx.base.request.contract;

import com.quaralix.axcx.base.model.contract.RequestModelApi;
import com.loopj.android.http.RequestParams;

/**
 * 请求: 由 Model 发送, 结果回调 onSucceed / onFailure
 */
public interface RequestContract<Params> {

    void accessServer(Params params);

    void onSucceed(String jsonStr_result);

    void onFailure(int statusCode, String error);

    void cancelRequest();

    void showProgress(boolean enable);

    RequestParams getParams();

    RequestModelApi getModel();
}
