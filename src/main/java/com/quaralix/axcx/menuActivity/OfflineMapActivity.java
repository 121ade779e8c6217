/*
 * Offline map screen of the settings: a full-screen map view whose life cycle follows the
 * activity's, as the main map's does.
 */
package com.quaralix.axcx.menuActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.quaralix.axcx.BaseActivity;
import com.quaralix.axcx.R;

/**
 * 离线地图
 */
public class OfflineMapActivity extends BaseActivity implements View.OnClickListener {

    TextView backButton;
    TextView titleText;
    /**
     * The map view takes its life cycle from this activity through the overrides below.
     */
    MapView mapView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map);

        backButton = (TextView) findViewById(R.id.arrow_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.d_title_offline_map);
        backButton.setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.offline_map);
        // The saved state goes to the map view in onCreate, the point where the map library
        // expects its own onCreate to be forwarded.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_back:
                // Back closes the screen.
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each of these life cycle calls is passed on to the map view after the activity's own.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view's state is saved in the same bundle the activity restores in onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the activity's own teardown.
        mapView.onDestroy();
        super.onDestroy();
    }
}
