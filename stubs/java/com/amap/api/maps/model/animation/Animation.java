// Stand-in for the AMap map SDK's marker Animation (com.amap.api.maps.model.animation): duration and interpolator.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {
    private long duration = 250;
    private Interpolator interpolator;

    public void setDuration(long duration) { this.duration = Math.max(0, duration); }
    public long getDuration() { return duration; }
    public void setInterpolator(Interpolator interpolator) { this.interpolator = interpolator; }
    public Interpolator getInterpolator() { return interpolator; }
}
