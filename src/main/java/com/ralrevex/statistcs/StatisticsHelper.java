/*
 * Keeps the added components in a list and turns each public call into a lambda that each runs
 * over every component with the same arguments. Nothing is filtered or merged: a component added
 * twice receives every call twice, and with none added every call does nothing. Calls are
 * forwarded synchronously on the caller's thread.
 */
package com.ralrevex.statistcs;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each statistics call on to every component added, in the order they were added.
 */
public class StatisticsHelper {
    /**
     * Lets every forwarding method share the single loop in each.
     */
    private interface Call {
        void on(ComponentStatistics component);
    }

    private final List<ComponentStatistics> components = new ArrayList<>();

    public void addComponent(ComponentStatistics component) {
        components.add(component);
    }

    private void each(Call call) {
        for (ComponentStatistics component : components) {
            // An exception from one component leaves this loop, so the components after it miss
            // that call.
            call.on(component);
        }
    }

    public void initChannel(Activity activity, String channel) {
        // Each lambda captures the caller's activity and arguments, so every component receives
        // the same objects.
        each(c -> c.initChannel(activity, channel));
    }

    public void onResume(Activity activity) {
        each(c -> c.onResume(activity));
    }

    public void onPause(Activity activity) {
        each(c -> c.onPause(activity));
    }

    public void onCreateRoleToBi(Activity activity, String message) {
        each(c -> c.onCreateRoleToBi(activity, message));
    }

    public void onUserLevelChangeToBi(Activity activity, String message) {
        each(c -> c.onUserLevelChangeToBi(activity, message));
    }

    public void logToBI(Activity activity, String message) {
        each(c -> c.logToBI(activity, message));
    }

    public void payBeginToBi(Activity activity, String message) {
        each(c -> c.payBeginToBi(activity, message));
    }

    public void paySuccessToBi(Activity activity, String message) {
        each(c -> c.paySuccessToBi(activity, message));
    }

    public void onRegisterToBi(Activity activity, String message) {
        each(c -> c.onRegisterToBi(activity, message));
    }

    public void onEnterGameToBi(Activity activity, String message) {
        each(c -> c.onEnterGameToBi(activity, message));
    }

    public void onCoinChangedToBi(Activity activity, String message) {
        each(c -> c.onCoinChangedToBi(activity, message));
    }

    public void onEventToBi(Activity activity, String message) {
        each(c -> c.onEventToBi(activity, message));
    }

    public void checkUpdateToBi(Activity activity, String message) {
        each(c -> c.checkUpdateToBi(activity, message));
    }
}
