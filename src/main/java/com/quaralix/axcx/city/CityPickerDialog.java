/*
 * Shows a bottom-anchored dialog with three chained NumberPicker wheels for province, city and
 * county, filled from DbInitializer queries. createDialog seeds the shared selected array from the
 * starting city's chain through fillSelection, shows the dialog, then fills the province wheel and
 * cascades: loadCities fills the city wheel from a province adcode and calls loadDistricts, which
 * fills the county wheel from a city adcode. onValueChange rewrites selected when a wheel is
 * scrolled and reloads every wheel below it. The confirm button dismisses the dialog and passes
 * selected to the callback. The provinces, cities and districts fields hold the lists behind each
 * wheel, so wheel indexes are resolved against them.
 */
package com.quaralix.axcx.city;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.bean.AMapCityBean;
import com.quaralix.axcx.bean.AMapCityData;
import com.quaralix.axcx.utils.DbInitializer;
import com.quaralix.axcx.utils.NumberPickerUtils;
import com.google.common.primitives.Ints;

import java.lang.reflect.Field;

/**
 * 城市选择对话框
 */
public class CityPickerDialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    private Dialog dialog;
    TextView cancelButton;
    TextView sureButton;
    /**
     * Read only inside createDialog, so it must be set before that call; hiding the wheel does not
     * stop districts from loading or selected[2] from being written.
     */
    boolean hideCounty;
    DbInitializer dataLoader;
    NumberPicker provincePicker;
    NumberPicker cityPicker;
    NumberPicker countyPicker;
    /**
     * List behind the province wheel, loaded once per createDialog.
     */
    AMapCityData provinces;
    /**
     * List behind the city wheel, replaced on every loadCities call.
     */
    AMapCityData cities;
    /**
     * List behind the county wheel, replaced on every loadDistricts call, including with an empty
     * list.
     */
    AMapCityData districts;
    Context context;
    /**
     * Index 0 holds the province name, 1 the city and 2 the county, with "-" for a level that has
     * no entry; this same array instance is handed to the callback.
     */
    String[] selected = new String[3];
    CityPickCallback callback;

    public boolean isHideCounty() {
        return hideCounty;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /**
     * @param cityName 当前城市
     */
    public void createDialog(Context context, String cityName, CityPickCallback callback) {
        View view = View.inflate(context, R.layout.dialog_choose_city, null);
        cancelButton = view.findViewById(R.id.tvCancel);
        sureButton = view.findViewById(R.id.tvSure);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        provincePicker = (NumberPicker) view.findViewById(R.id.npProvince);
        cityPicker = (NumberPicker) view.findViewById(R.id.npCity);
        countyPicker = (NumberPicker) view.findViewById(R.id.npCounty);
        // Blocking descendant focus keeps the inner edit field from taking focus, so values change
        // only by scrolling.
        provincePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        cityPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        countyPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (isHideCounty()) {
            countyPicker.setVisibility(View.GONE);
        }
        dataLoader = new DbInitializer(context);
        provinces = dataLoader.getProvinces();
        // The returned chain is read by fillSelection with the innermost level first.
        AMapCityData cityDataBeanList = dataLoader.getInitCities(cityName);

        this.context = context;
        this.callback = callback;
        // Must run before the wheels are filled, because the matching loops below and in the load
        // methods compare against selected.
        fillSelection(selected, cityDataBeanList);
        dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 在底部显示
        WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
        lp.x = 0; // 新位置X坐标
        // Setting y to the display height pushes the window to the bottom edge.
        lp.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT; // 高度
        this.dialog.onWindowAttributesChanged(lp);
        // 设置可以取消
        this.dialog.setCanceledOnTouchOutside(true);
        // 显示
        this.dialog.show();

        // Needs this.context, which is set above. Programmatic setValue calls below do not notify
        // the listener, so selected keeps its seeded names.
        bindListeners();

        String[] provinceValues = new String[provinces.getCityBeanList().size()];
        if (null != provinceValues && provinceValues.length != 0) {
            for (int i = 0, arrayLength = provinceValues.length; i < arrayLength; i++) {
                provinceValues[i] = provinces.getCityBeanList().get(i).getName();
            }
            provincePicker.setDisplayedValues(provinceValues);
            provincePicker.setMinValue(0);
            provincePicker.setMaxValue(provinceValues.length - 1);
            // Only a province equal to selected[0] cascades into loadCities; with no match, the
            // province wheel stays at its minimum value 0 and the city and county wheels are left
            // unfilled.
            for (int i = 0, arrayLength = provinceValues.length; i < arrayLength; i++) {
                if (provinceValues[i].equals(selected[0])) {
                    provincePicker.setValue(i);
                    loadCities(Ints.tryParse(provinces.getCityBeanList().get(i).getAdcode()));
                }
            }
        } else {
            // With no provinces, the dialog that is already shown is closed again.
            dialog.dismiss();
        }

    }


    /**
     * Replaces cities with the children of parentId, refills the city wheel, chooses its position,
     * and then loads that city's districts.
     */
    private void loadCities(int parentId) {
        //显示地级市
        cities = dataLoader.getCities(parentId);
        // With no cities, the city and county wheels are disabled and no county stays loaded.
        if (cities.getCityBeanList().size() != 0) {
            String[] cityNames = new String[cities.getCityBeanList().size()];
            for (int i = 0, arrayLength = cityNames.length; i < arrayLength; i++) {
                cityNames[i] = cities.getCityBeanList().get(i).getName();
            }
            // Sets the range and then the names; if this throws, the catch sets the names before
            // the max value.
            try {
                cityPicker.setMinValue(0);
                cityPicker.setMaxValue(cityNames.length - 1);
                cityPicker.setWrapSelectorWheel(false);
                cityPicker.setDisplayedValues(cityNames);
            } catch (Exception e) {
                cityPicker.setMinValue(0);
                cityPicker.setWrapSelectorWheel(false);
                if (cityNames.length == 0) {
                    String[] newCityNames = {"-", "-"};
                    cityPicker.setDisplayedValues(newCityNames);
                    cityPicker.setMaxValue(newCityNames.length - 1);
                } else {
                    cityPicker.setDisplayedValues(cityNames);
                    cityPicker.setMaxValue(cityNames.length - 1);
                }
            }
            // A city equal to selected[1] is shown and its districts loaded, and the early return
            // skips the fallback to index 0.
            for (int i = 0, arrayLength = cityNames.length; i < arrayLength; i++) {
                if (cityNames[i].equals(selected[1])) {
                    cityPicker.setValue(i);
                    loadDistricts(Ints.tryParse(cities.getCityBeanList().get(i).getAdcode()));
                    return;
                }
            }
            // With no match, the wheel shows the first city and that city's districts are loaded.
            cityPicker.setValue(0);
            //自动加载区
            if (cityNames.length == 0) {
                loadDistricts(0);
            } else {
                loadDistricts(Ints.tryParse(cities.getCityBeanList().get(0).getAdcode()));
            }
        } else {
            // This disabled state lasts until the next onValueChange, which re-enables all three
            // wheels.
            cityPicker.setEnabled(false);
            loadDistricts(0);
        }

    }

    /**
     * Replaces districts with the children of parentId and refills the county wheel; it has the
     * same shape as loadCities but no further cascade.
     */
    private void loadDistricts(int parentId) {
        //显示县级市
        districts = dataLoader.getDistrict(parentId);
        // An empty result still replaces districts, which is why onValueChange checks its size
        // before indexing and falls back to "-".
        if (districts.getCityBeanList().size() != 0) {
            String[] district = new String[districts.getCityBeanList().size()];
            for (int i = 0, arrayLength = district.length; i < arrayLength; i++) {
                district[i] = districts.getCityBeanList().get(i).getName();

            }
            try {
                countyPicker.setMinValue(0);
                countyPicker.setMaxValue(district.length - 1);
                countyPicker.setWrapSelectorWheel(false);
                countyPicker.setDisplayedValues(district);
            } catch (Exception e) {
                countyPicker.setMinValue(0);
                countyPicker.setWrapSelectorWheel(false);
                if (district.length == 0) {
                    String[] newDistrict = {"-", "-"};
                    countyPicker.setDisplayedValues(newDistrict);
                    countyPicker.setMaxValue(newDistrict.length - 1);
                } else {
                    countyPicker.setDisplayedValues(district);
                    countyPicker.setMaxValue(district.length - 1);
                }
            }
            // Keeps the county equal to selected[2]; otherwise the wheel falls back to index 0.
            for (int i = 0, arrayLength = district.length; i < arrayLength; i++) {
                if (district[i].equals(selected[2])) {
                    countyPicker.setValue(i);
                    return;
                }
            }
            countyPicker.setValue(0);
        } else {
            countyPicker.setEnabled(false);
        }

    }

    /**
     * Registers this dialog as the value listener for all three wheels and colours their dividers
     * and text through NumberPickerUtils.
     */
    private void bindListeners() {
        provincePicker.setOnValueChangedListener(this);
        cityPicker.setOnValueChangedListener(this);
        countyPicker.setOnValueChangedListener(this);
        NumberPickerUtils.setNumberPickerDividerColor(provincePicker, context.getResources().getColor(R.color.colorAlpha));


        NumberPickerUtils.setNumberPickerTextColor(provincePicker, context.getResources().getColor(R.color.taobao_black));
        NumberPickerUtils.setNumberPickerDividerColor(cityPicker, context.getResources().getColor(R.color.colorAlpha));
        NumberPickerUtils.setNumberPickerTextColor(cityPicker, context.getResources().getColor(R.color.taobao_black));
        NumberPickerUtils.setNumberPickerDividerColor(countyPicker, context.getResources().getColor(R.color.colorAlpha));
        NumberPickerUtils.setNumberPickerTextColor(countyPicker, context.getResources().getColor(R.color.taobao_black));

    }


    /**
     * Both buttons dismiss the dialog, but only confirm reports, passing the same selected array
     * rather than a copy.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                dialog.dismiss();
                break;
            case R.id.tvSure:
                dialog.dismiss();
                callback.sure(selected);
                break;

            default:
                break;
        }
    }

    /**
     * Re-enables all three wheels first, since a previous load may have disabled one; a load that
     * again finds an empty level disables it afresh. The changed level and every level below it
     * are then rewritten. Example: scrolling the province wheel to 4 sets selected[0] to the fifth
     * province, reloads its cities and districts, and sets selected[1] and selected[2] to the
     * first entry of each new list, or "-".
     */
    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        provincePicker.setEnabled(true);
        cityPicker.setEnabled(true);
        countyPicker.setEnabled(true);
        switch (numberPicker.getId()) {
            case R.id.npProvince:
                selected[0] = provinces.getCityBeanList().get(provincePicker.getValue()).getName();
                loadCities(Ints.tryParse(provinces.getCityBeanList().get(provincePicker.getValue()).getAdcode()));
                // Reads cities and districts after loadCities has replaced them. An empty list
                // gives "-".
                selected[1] = cities.getCityBeanList().size() != 0 ? cities.getCityBeanList().get(0).getName() : "-";
                selected[2] = districts.getCityBeanList().size() != 0 ? districts.getCityBeanList().get(0).getName() : "-";
                break;
            case R.id.npCity:
                selected[1] = cities.getCityBeanList().get(cityPicker.getValue()).getName();
                // Uses newVal, which equals cityPicker.getValue() here.
                loadDistricts(Ints.tryParse(cities.getCityBeanList().get(newVal).getAdcode()));
                selected[2] = districts.getCityBeanList().size() != 0 ? districts.getCityBeanList().get(0).getName() : "-";
                break;
            case R.id.npCounty:
                // When the district list is empty the county is "-" whatever the wheel shows.
                selected[2] = districts.getCityBeanList().size() != 0 ? districts.getCityBeanList().get(countyPicker.getValue()).getName() : "-";
                break;
            default:
                break;
        }
    }

    /**
     * Recolours the wheel's drawn items through reflection on NumberPicker's private
     * mSelectorWheelPaint field and recolours the EditText child that shows the current value. It
     * returns false for a null picker or on any reflection failure, stays false if no EditText
     * child exists, and returns true once a child has been recoloured. getDeclaredField on
     * getClass() finds the field only when the runtime class is NumberPicker itself.
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        boolean result = false;
        if (numberPicker == null) return false;

        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    // Redraws so the new paint colour shows at once.
                    numberPicker.invalidate();
                    result = true;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    return false;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return false;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return result;
    }


    /**
     * Reverses the innermost-first list into selections. Example: a list [X, Y, Z] gives {Z, Y,
     * X}; two entries give {province, city, "-"}; one entry gives {province, "-", "-"}. Any other
     * size or a null list leaves selections unchanged, and on a fresh array the null names then
     * match no wheel entry.
     */
    private void fillSelection(String[] selections, AMapCityData beans) {

        //0=省,1=市,2=县
        if (beans != null && beans.getCityBeanList() != null) {
            switch (beans.getCityBeanList().size()) {
                case 3:
                    selections[0] = beans.getCityBeanList().get(2).getName();
                    selections[1] = beans.getCityBeanList().get(1).getName();
                    selections[2] = beans.getCityBeanList().get(0).getName();
                    break;
                case 2:
                    selections[0] = beans.getCityBeanList().get(1).getName();
                    selections[1] = beans.getCityBeanList().get(0).getName();
                    selections[2] = "-";
                    break;
                case 1:
                    selections[0] = beans.getCityBeanList().get(0).getName();
                    selections[1] = "-";
                    selections[2] = "-";
                    break;
            }

        }
    }
}
