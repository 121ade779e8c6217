/*
 * Presents a bottom-sheet search for points of interest through AMap, limited to the city held in
 * ChoosePositionParams. Typing starts a search, the listener refills one shared list, and the
 * adapter shows it. The first successful reply after a reset also puts saved history ahead of the
 * results. Picking a row posts a ChoosePositionEvent carrying the params' request code, saves the
 * item to history and closes the sheet. The city button reopens a picker that changes the city and
 * repeats the current search.
 */
package com.quaralix.axcx.main.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.quaralix.axcx.R;
import com.quaralix.axcx.db.HistoryDao;
import com.quaralix.axcx.base.bean.BaseEvent;
import com.quaralix.axcx.base.fragment.BaseBottomSheetFrag;
import com.quaralix.axcx.city.CityPickCallback;
import com.quaralix.axcx.city.CityPickerDialog;
import com.quaralix.axcx.listener.NoDoubleClickListener;
import com.quaralix.axcx.main.adapter.ChoosePositionAdapter;
import com.quaralix.axcx.main.bean.ChoosePositionEvent;
import com.quaralix.axcx.main.params.ChoosePositionParams;
import com.quaralix.axcx.main.utils.AMapUtils;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.ContactUtil;
import com.quaralix.axcx.utils.ToastUtils;
import com.quaralix.axcx.view.textview.SuperTextLayout;
import com.google.common.primitives.Ints;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ChoosePositionFrag extends BaseBottomSheetFrag {
    private static final String TAG = "BAIDUMAPFORTEST";
    /**
     * Kept as a string because HistoryDao.queryTop takes it as text. insertHistory parses it with
     * Ints.tryParse to get the limit of 10.
     */
    private static final String HISTORY_SEARCH_COUNT = "10";

    /**
     * Stores the params under the key "params", which initMsg reads back.
     */
    public static ChoosePositionFrag newInstance(ChoosePositionParams params) {

        Bundle args = new Bundle();
        ChoosePositionFrag fragment = new ChoosePositionFrag();
        args.putSerializable("params", params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    Activity mActivity;
    @Override
    public int getLayoutResId() {
        return R.layout.frag_choose_position;
    }

    SuperTextLayout stl_city, stl_cancel;
    AutoCompleteTextView tv_search;
    RecyclerView recycler_view;
    ProgressBar progressBar;
    /**
     * poiItems is the single list handed to the adapter and refilled in place by each reply.
     * dbPoiItems holds the history last loaded, which insertHistory uses to trim old entries.
     */
    List<PoiItem> poiItems = new ArrayList<>(),dbPoiItems;
    ChoosePositionAdapter adapter;
    ChoosePositionParams choosePositionParams;
    /**
     * Holds the newest search issued, so the listener can ignore replies to older searches.
     */
    PoiSearch.Query query;
    String searchStr;
    CityPickerDialog cityUtil;

    boolean showHistory=true;//展示历史位置

    @Override
    public void initView(View rootView) {
        mActivity = getActivity();

        stl_city = (SuperTextLayout) rootView.findViewById(R.id.stl_city);
        stl_cancel = (SuperTextLayout) rootView.findViewById(R.id.stl_cancel);
        tv_search = (AutoCompleteTextView) rootView.findViewById(R.id.tv_search);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        recycler_view = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        ((SimpleItemAnimator) recycler_view.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter = new ChoosePositionAdapter();
        adapter.setData(poiItems);
        adapter.setOnChildItemClickListener(new ChoosePositionAdapter.OnChildItemClickListener<PoiItem>() {
            @Override
            public void onChildItemClick(View view, int position, PoiItem entity) {
                LogUtils.i("onItemClick: " + position + "//" + entity);
                // Carries the request code from the params so the receiver can tell which request
                // this pick answers.
                EventBus.getDefault().post(new ChoosePositionEvent(choosePositionParams.getRequestCode(),entity));
                // Re-arms history so the next successful reply shows it first again.
                showHistory=true;
                // Clearing the text fires onTextChanged with an empty string, which starts no
                // search.
                tv_search.setText("");
                insertHistory(entity);
                dismiss();
            }
        });
        recycler_view.setAdapter(adapter);
        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // Empty text, such as after deleting the last character, starts no search and
                // leaves the current list showing.
                if (content.length() > 0) {
                    //进行检索
                    searchStr = content;
                    // Each keystroke replaces query. For example, typing "ab" sends two searches,
                    // and only the reply for "ab" is kept.
                    query = AMapUtils.doPoiSearch(mContext, searchStr, null, choosePositionParams.getCity(), null, poiSearchListener);
                    showProgress(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        stl_city.setOnClickListener(clickListener);
        stl_cancel.setOnClickListener(clickListener);
        initMsg();
    }

    private void insertHistory(PoiItem entity){
        // An item already in history is not inserted again and triggers no trimming.
        if(!HistoryDao.exist(entity)){
            try {
                HistoryDao.insert(entity);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(dbPoiItems!=null){
                // When the loaded history already holds 10 entries, the last one in that list is
                // deleted, so adding an eleventh leaves 10. If no reply has loaded history yet,
                // nothing is trimmed.
                if(dbPoiItems.size()>=Ints.tryParse(HISTORY_SEARCH_COUNT)){
                    HistoryDao.delete(dbPoiItems.get(dbPoiItems.size()-1));
                }
            }
        }
    }

    @Override
    public void resetView() {
        super.resetView();
        if (adapter != null) {
            // Only an empty list triggers this default keyword search in the current city, so
            // reopening the sheet with results keeps them.
            if (adapter.getData() == null || adapter.getData().size() <= 0) {
                query = AMapUtils.doPoiSearch(mActivity, "美食", null, choosePositionParams.getCity(), null, poiSearchListener);
            }
        }
    }


    PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult result, int code) {
            // A reply to a search that is no longer current is dropped whole: the newest search is
            // still pending or already shown, so it neither hides the progress nor says "no results".
            if (result != null && result.getQuery() != null && !result.getQuery().equals(query)) return;
            showProgress(false);
            // Only code 1000 counts as success. Other codes show a toast with the code and re-arm
            // showHistory.
            if (code == 1000) {
                if (result != null && result.getQuery() != null) {
                    if (result.getQuery().equals(query)) {
                        poiItems.clear();
                        // History goes first only on the first successful reply after a reset; the
                        // flag is then cleared. For example, the first reply shows up to 10
                        // history items followed by the results, and later keystrokes show results
                        // only.
                        if (showHistory) {
                            dbPoiItems = HistoryDao.queryTop(HISTORY_SEARCH_COUNT);
                            if (dbPoiItems != null && dbPoiItems.size() > 0) {
                                poiItems.addAll(dbPoiItems);
                            }
                            showHistory = false;
                        }
                        if (result.getPois() != null && result.getPois().size() > 0) {
                            poiItems.addAll(result.getPois());
                        }
                        // Keeps the label in step with the city that the search actually used.
                        stl_city.setLeftString(choosePositionParams.getCity());
                        setData();
                    }
                } else {
                    ToastUtils.show(mActivity, "未搜索到结果");
                    showHistory = true;
                }

            } else {
                ToastUtils.show(mActivity, "未搜索到结果"+"，错误码"+code);
                showHistory = true;
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };


    NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // One listener serves both buttons and tells them apart by view id;
            // NoDoubleClickListener filters out repeated taps.
            switch (v.getId()) {
                case R.id.stl_city:
                    AMapUtils.initDB(mActivity);
                    if (cityUtil == null) {
                        cityUtil = new CityPickerDialog();
                        cityUtil.setHideCounty(true);
                    }
                    cityUtil.createDialog(mActivity, choosePositionParams.getAdcode(), new CityPickCallback() {
                        @Override
                        public void sure(String[] cityData) {
                            // Needs at least three non-null entries. Index 1 is used as the city
                            // for both the params and the label.
                            if (cityData != null && cityData.length >= 3) {
                                if (cityData[0] != null && cityData[1] != null && cityData[2] != null) {
                                    LogUtils.i("sure:/" + cityData[0] + "/" + cityData[1] + "/" + cityData[2]);
                                    choosePositionParams.setCity(cityData[1]);
                                    stl_city.setLeftString(cityData[1]);
                                    // With no keyword yet, only the city changes. Otherwise the
                                    // last keyword is searched again in the new city.
                                    if (searchStr != null && !searchStr.isEmpty()) {
                                        query = AMapUtils.doPoiSearch(mActivity, searchStr, null, choosePositionParams.getCity(), null, poiSearchListener);
                                    }
                                }

                            }
                        }
                    });
                    break;
                case R.id.stl_cancel:
                    // Cancel closes the sheet without posting any event.
                    close(true);
                    break;
            }
        }
    };

    @Override
    protected void onCreateFinished() {
        if (mBehavior != null) {
            mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    switch (newState) {
                        // Collapsing closes the sheet entirely, so it never stays half open.
                        // Hiding it also dismisses the soft keyboard.
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            dismiss();
                            break;
                        case BottomSheetBehavior.STATE_HIDDEN:
                            ContactUtil.hideSoftInputFromWindow(getActivity(), rootView);
                            break;
                        default:
                            break;

                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });

            // Expanding is posted to the view's queue so it runs after the current pass rather
            // than during creation. Any failure is only logged.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } catch (Exception e) {
                        LogUtils.i("onCreateFinished: " + e);
                    }
                }
            });
        }

    }

    private void initMsg() {
        // Parameters come from the arguments set by newInstance. Built-in defaults are used when
        // none were stored.
        choosePositionParams = (ChoosePositionParams) getArguments().getSerializable("params");
        if (choosePositionParams == null) {
            choosePositionParams = new ChoosePositionParams(1, "合肥", "340100");
        }
    }

    /**
     * initView later overwrites this from the arguments through initMsg, so a value set here lasts
     * only if it is set after initView.
     */
    public void setChoosePositionParams(ChoosePositionParams choosePositionParams) {
        this.choosePositionParams = choosePositionParams;
    }

    /**
     * The progress bar and the list are shown one at a time, never together.
     */
    private void showProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);

        }
    }

    private void setData() {
        // The adapter takes a copy of the list, so an empty result empties it too.
        if (adapter != null && poiItems != null) {
            adapter.setData(poiItems);
            // Notifies a change over the new list's size, starting at the top.
            adapter.notifyItemRangeChanged(0, poiItems.size());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check keeps repeated onStart calls from registering twice. Unregistering happens in
        // onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Receives every BaseEvent on the main thread and does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void initEvent(BaseEvent event) {
    }
}
