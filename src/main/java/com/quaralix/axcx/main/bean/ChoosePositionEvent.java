/*
 * Event carrying a chosen PoiItem, tagged with a request code. The code is kept in this class's
 * own field through the overridden BaseEvent getter and setter. The no-argument constructor leaves
 * the code at 0 and poiItem at null until the setters are called.
 */
package com.quaralix.axcx.main.bean;

import com.amap.api.services.core.PoiItem;
import com.quaralix.axcx.base.bean.BaseEvent;

public class ChoosePositionEvent extends BaseEvent {

    private int requestCode;
    private PoiItem poiItem;

    public ChoosePositionEvent() {}

    public ChoosePositionEvent(int requestCode, PoiItem poiItem) {
        this.requestCode = requestCode;
        this.poiItem = poiItem;
    }

    @Override
    public int getRequestCode() {
        return this.requestCode;
    }

    @Override
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    @Override
    public String toString() {
        return "ChoosePositionEvent{" +
                "requestCode=" + requestCode +
                ", poiItem=" + poiItem +
                '}';
    }
}
