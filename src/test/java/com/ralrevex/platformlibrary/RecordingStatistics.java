/*
 * A statistics component for tests that does nothing but note each callback: every override
 * appends the callback's name, followed by its channel or message where it takes one, to the
 * static list calls. StartTest names this class under the StatisticsClass1 meta-data key before
 * the app starts, then clears calls and compares the recorded order after pausing and resuming the
 * activity.
 */
package com.ralrevex.platformlibrary;

import android.app.Activity;

import com.ralrevex.statistcs.ComponentStatistics;

import java.util.ArrayList;
import java.util.List;

/** A statistics component that tests name in the manifest's meta-data; it records each call. */
public class RecordingStatistics extends ComponentStatistics {
    /**
     * Static, so a test can read it without holding the instance; entries outlive a test, so it is
     * cleared before a check.
     */
    static final List<String> calls = new ArrayList<>();

    @Override
    public void initChannel(Activity activity, String channel) {
        calls.add("initChannel " + channel);
    }

    @Override
    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    @Override
    public void onCreateRoleToBi(Activity activity, String message) {
        calls.add("onCreateRoleToBi " + message);
    }

    @Override
    public void onUserLevelChangeToBi(Activity activity, String message) {
        calls.add("onUserLevelChangeToBi " + message);
    }

    @Override
    public void logToBI(Activity activity, String message) {
        calls.add("logToBI " + message);
    }

    @Override
    public void payBeginToBi(Activity activity, String message) {
        calls.add("payBeginToBi " + message);
    }

    @Override
    public void paySuccessToBi(Activity activity, String message) {
        calls.add("paySuccessToBi " + message);
    }

    @Override
    public void onEnterGameToBi(Activity activity, String message) {
        calls.add("onEnterGameToBi " + message);
    }
}
