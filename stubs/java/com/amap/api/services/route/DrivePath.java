// Stand-in for the AMap search SDK's DrivePath (com.amap.api.services.route): distance in metres, duration in seconds.
package com.amap.api.services.route;

import java.util.List;

/**
 * Tolls, traffic lights and restrictions are absent from this stub's path, though the SDK's
 * DrivePath reports them.
 */
public class DrivePath {
    private final List<DriveStep> steps;
    private final float distance;
    private final long duration;
    private final int strategy;

    DrivePath(List<DriveStep> steps, float distance, long duration, int strategy) {
        this.steps = steps;
        this.distance = distance;
        this.duration = duration;
        this.strategy = strategy;
    }

    public List<DriveStep> getSteps() { return steps; }
    public float getDistance() { return distance; }
    public long getDuration() { return duration; }
    public String getStrategy() { return String.valueOf(strategy); }
}
