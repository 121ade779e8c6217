/*
 * Lets the user pick a place and returns it to the calling screen. The screen opens on the saved
 * history. Each edit of the search box either brings that history back (blank text) or starts an
 * asynchronous keyword search limited to the city. The field query marks the one search whose
 * reply may fill the list. Tapping an entry saves it to history if it is new and finishes with the
 * place as the result.
 */
package com.quaralix.axcx;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.quaralix.axcx.db.HistoryDao;
import com.quaralix.axcx.main.adapter.ChoosePositionAdapter;
import com.quaralix.axcx.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地点(顺风车/专线发布): 在 Intent 的 "bundle" 里给出 choose (结果的 key), city 与 adcode;
 * 先列出历史地点, 输入关键字后在该城市内搜索. 选中后以 RESULT_OK 返回: extra "key" 为 choose,
 * extra "bundle" 中 "PoiInfo" 为选中的 PoiItem.
 */
public class ChoosePosition extends BaseActivity implements View.OnClickListener {

    private static final String HISTORY_COUNT = "10";

    EditText searchEdit;
    TextView cityText;
    ImageButton backButton;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    ChoosePositionAdapter adapter;
    /**
     * choose is echoed back unchanged as the result's "key" extra; all three stay null when the
     * Intent carries no "bundle".
     */
    String choose, city, adcode;
    /**
     * The search whose reply may reach the list; each new search replaces it and clearing the box
     * sets it to null, so replies to older searches are dropped in onPoiSearched.
     */
    PoiSearch.Query query;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_position);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            choose = bundle.getString("choose");
            city = bundle.getString("city");
            adcode = bundle.getString("adcode");
        }
        // A missing city falls back to this default, which is used both for the label and as the
        // search city.
        if (city == null) city = "合肥";
        initViews();
        showHistory();
    }

    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.edt_choose_search);
        cityText = (TextView) findViewById(R.id.tv_choose_city);
        backButton = (ImageButton) findViewById(R.id.img_choose_back);
        progressBar = (ProgressBar) findViewById(R.id.pb_choose_position);
        recyclerView = (RecyclerView) findViewById(R.id.rv_choose_position);
        cityText.setText(city);
        backButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChoosePositionAdapter();
        adapter.setOnChildItemClickListener(new ChoosePositionAdapter.OnChildItemClickListener<PoiItem>() {
            @Override
            public void onChildItemClick(View view, int position, PoiItem poiItem) {
                choosePoi(poiItem);
            }
        });
        recyclerView.setAdapter(adapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes a box holding only spaces count as empty and bring the history
                // back.
                String key = s.toString().trim();
                if (key.isEmpty()) {
                    // With query null, a search still in flight has its reply ignored, so it
                    // cannot overwrite the history list.
                    query = null;
                    showHistory();
                } else {
                    // Runs on every change, so typing "ab" starts one search for "a" and another
                    // for "ab"; only the reply matching the latest query is shown.
                    search(key);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showHistory() {
        adapter.setData(HistoryDao.queryTop(HISTORY_COUNT));
    }

    /**
     * Only the reply to the latest query is shown.
     */
    private void search(String key) {
        // The empty second argument leaves the POI type open; setCityLimit(true) keeps results to
        // city.
        query = new PoiSearch.Query(key, "", city);
        query.setCityLimit(true);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int code) {
                // Drops null replies and replies whose query is not the current one, which also
                // covers a box cleared in the meantime.
                if (result == null || result.getQuery() == null || !result.getQuery().equals(query)) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Only code 1000 counts as success; any other code, or a null POI list, replaces
                // the previous results with an empty list.
                List<PoiItem> pois = code == 1000 && result.getPois() != null ? result.getPois() : new ArrayList<PoiItem>();
                adapter.setData(pois);
                // A failure shows its code in the message; a successful search with no hits gets a
                // plain message.
                if (code != 1000) {
                    ToastUtils.show(ChoosePosition.this, "未搜索到结果，错误码" + code);
                } else if (pois.isEmpty()) {
                    ToastUtils.show(ChoosePosition.this, "未搜索到结果");
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int code) {
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        poiSearch.searchPOIAsyn();
    }

    private void choosePoi(PoiItem poiItem) {
        // A history error is only logged, so the chosen place is still returned.
        try {
            // Inserts only when absent, so picking the same place again adds no duplicate.
            if (!HistoryDao.exist(poiItem)) {
                HistoryDao.insert(poiItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideSoftInputFromWindow();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PoiInfo", poiItem);
        Intent data = new Intent();
        data.putExtra("key", choose);
        data.putExtra("bundle", bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_choose_back) {
            // Finishes without setResult, so the caller gets RESULT_CANCELED and no data.
            hideSoftInputFromWindow();
            finish();
        }
    }
}
