/*
 * Loads a list page by page and keeps every loaded item in one growing list. loading asks for the
 * page after the items held, refresh clears them and starts again from page 1, and
 * refreshIndexPage reloads the page containing a given item position. Each send goes through
 * accessServer, which cancels any earlier request first. On an OK reply the page is appended or
 * written over the refreshed page's slots, the view learns whether more may follow, and responseOk
 * receives the whole accumulated list.
 */
package com.quaralix.axcx.base.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quaralix.axcx.base.model.RequestModel;
import com.quaralix.axcx.base.model.contract.RequestModelApi;
import com.quaralix.axcx.base.bean.BaseHttpBean;
import com.quaralix.axcx.base.bean.BaseHttpMsg;
import com.quaralix.axcx.base.mvp.view.ListView;
import com.quaralix.axcx.base.params.BasePageParams;
import com.quaralix.axcx.base.request.contract.PagedRequestContract;
import com.quaralix.axcx.utils.LogUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 *       获取分页的列表数据
 */
public abstract class PagedRequest<Params extends BasePageParams, Data>
        implements PagedRequestContract<Params, Data> {

    private RequestModelApi model;

    private  Params params;

    private boolean progressEnabled;
    private boolean errorEnabled = true;
    /**
     * Set only by refreshIndexPage and used on the next reply to find where the reloaded page
     * starts.
     */
    private int currentPage=0;
    private ListView view;
    //总的返回的数据数组
    private  List<Data> items = new ArrayList<>();

    private   int pageSize = 10; //每页的数量

    private Class<Data> clazz;

    /**
     * -1 means the next reply is appended; a value of 0 or more means it overwrites the page held
     * in currentPage, after which it is reset to -1.
     */
    private int pendingPageIndex = -1;

    /**
     * Changes the page size used in both page-number math and the full-page test; changing it
     * between loads shifts which page loading asks for.
     */
    public void setCount(int size){
        pageSize=size;
    }

    public PagedRequest(ListView view,Class<Data> clazz){
        this.view = view;
        model = new RequestModel(this);
        this.clazz = clazz;
    }



    /**
     * params must be non-null here since its page is read at once.
     */
    public void refresh(Params params){
        this.params = params;
        if(this.params.getPage()>1){
            this.params.setPage(1);
        }
        // With no items held, loading computes page 1.
        items.clear();
        loading();


    }

    public void loading(){

            // accessServer cancels any pending refreshIndexPage reply, so its index is dropped too.
            pendingPageIndex = -1;
            if(params==null)
                params = (Params) new BasePageParams();
            params.setCount(pageSize);
            // The next page number follows from the items held: with pageSize 10, 0 items give
            // page 1 and 20 items give page 3.
            params.setPage((int)Math.ceil(1.0 * items.size() / pageSize) + 1);
            accessServer();

    }

    public void refreshIndexPage(int pageIndex){
        // pageIndex is an item position, not a page number; a position past the held items falls
        // back to loading the next page.
        if(pageIndex > items.size()){
            loading();
        }else {
            pendingPageIndex = pageIndex;
            // Example: with pageSize 10, item 15 lies on page 15 / 10 + 1 = 2, whose reply
            // replaces items 10 to 19.
            currentPage = pageIndex / pageSize + 1;
            if(params==null)
                params = (Params) new BasePageParams();
            params.setCount(pageSize);
            params.setPage(currentPage);
        }
        accessServer();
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
        if(params != null){
            LogUtils.i("getParams: "+params.getParams());

            return params.getParams() ;
        }else {
            return  null;
        }
    }


    @Override
    public RequestModelApi getModel() {
        return model;
    }
    public void accessServer() {

        if(progressEnabled){
            view.showProgress(true);
        }
        // The model is asked to cancel any earlier request before the new one is sent.
        cancelRequest();
        getModel().sendRequestToServer();
    }
    /**
     * Has no effect; requests are started through refresh, loading or refreshIndexPage, which set
     * params themselves.
     */
    @Deprecated
    @Override
    public void accessServer(Params params) {

    }

    @Override
    public void onSucceed(String jsonStr_result) {

        view.showProgress(false);

        BaseHttpBean baseHttpBean = null;
        try {
            if(jsonStr_result != null&& !jsonStr_result.isEmpty())
                baseHttpBean = JSON.parseObject(jsonStr_result, BaseHttpBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty body, one that is not JSON and one without a status are reported as a
        // connection failure in the else branch below.
        if(baseHttpBean != null && baseHttpBean.getHttpStatus() != null){
            String status = baseHttpBean.getHttpStatus();
            if(status.equalsIgnoreCase("OK")){

                //如果该解析的有的话
                try {
                    if(clazz != null){

                        JSONObject jsonObject = JSON.parseObject(jsonStr_result);
                        if(jsonObject.containsKey("data") && jsonObject.get("data")!=null){
                            List<Data> actual = JSON.parseArray(jsonObject.getString("data"),clazz);
                            // Negative means a plain next-page load, so the page is added to the
                            // end.
                            if(pendingPageIndex < 0) {
                                items.addAll(actual);
                            }else{
                                // Example: currentPage 2 and pageSize 10 give start 10, so a reply
                                // of 10 items replaces slots 10 to 19.
                                int index = currentPage - 1;
                                int start =  index * pageSize;
                                int length = actual.size();
                                for(int i = start ; i < start + length ; i ++){
                                    // Slots past the loaded tail are appended, so a reply longer
                                    // than the held items extends the list.
                                    if(i < items.size()) items.set(i, actual.get(i - start));
                                    else items.add(actual.get(i - start));
                                }
                                pendingPageIndex = -1;
                            }
                            //返回满页时才可能有下一页
                            if(actual!=null && actual.size()>0 && actual.size() ==pageSize){
                                view.isNextPage(actual.size());
                            }else{
                                view.isNextPage(-1);
                            }

                            // The whole accumulated list is passed, not just this page.
                            responseOk(items);
                        }else {

                            // A missing or null data field yields an empty list and leaves the
                            // held items and next-page state untouched.
                            responseOk(new ArrayList<Data>());
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    // A page that could not be handled is reported as failed, not succeeded.
                    if(errorEnabled){
                        view.responseFailure("连接服务器失败！");
                    }
                    return;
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

    public abstract void responseOk(List<Data> dataList);

}
