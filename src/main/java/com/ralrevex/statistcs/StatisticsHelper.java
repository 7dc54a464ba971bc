package com.ralrevex.statistcs;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each statistics call on to every component added, in the order they were added.
 */
public class StatisticsHelper {
    private final List<ComponentStatistics> components = new ArrayList<>();

    public void addComponent(ComponentStatistics component) {
        components.add(component);
    }

    public void initChannel(Activity activity, String channel) {
        for (ComponentStatistics c : components) {
            c.initChannel(activity, channel);
        }
    }

    public void onResume(Activity activity) {
        for (ComponentStatistics c : components) {
            c.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (ComponentStatistics c : components) {
            c.onPause(activity);
        }
    }

    public void onCreateRoleToBi(Activity activity, String message) {
        for (ComponentStatistics c : components) {
            c.onCreateRoleToBi(activity, message);
        }
    }

    public void onUserLevelChangeToBi(Activity activity, String message) {
        for (ComponentStatistics c : components) {
            c.onUserLevelChangeToBi(activity, message);
        }
    }

    public void logToBI(Activity activity, String message) {
        for (ComponentStatistics c : components) {
            c.logToBI(activity, message);
        }
    }

    public void payBeginToBi(Activity activity, String message) {
        for (ComponentStatistics c : components) {
            c.payBeginToBi(activity, message);
        }
    }

    public void paySuccessToBi(Activity activity, String message) {
        for (ComponentStatistics c : components) {
            c.paySuccessToBi(activity, message);
        }
    }

    public void onRegisterToBi(Activity activity, String message) {
        for (ComponentStatistics c : components) {
            c.onRegisterToBi(activity, message);
        }
    }

    public void onEnterGameToBi(Activity activity, String message) {
        for (ComponentStatistics c : components) {
            c.onEnterGameToBi(activity, message);
        }
    }

    public void onCoinChangedToBi(Activity activity, String message) {
        for (ComponentStatistics c : components) {
            c.onCoinChangedToBi(activity, message);
        }
    }

    public void onEventToBi(Activity activity, String message) {
        for (ComponentStatistics c : components) {
            c.onEventToBi(activity, message);
        }
    }

    public void checkUpdateToBi(Activity activity, String message) {
        for (ComponentStatistics c : components) {
            c.checkUpdateToBi(activity, message);
        }
    }
}
