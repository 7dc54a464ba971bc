/*
 * Gives StatisticsInterface implementations a base in which every method defined here returns at
 * once without reading its arguments. A subclass overrides only the calls it handles and inherits
 * empty bodies for the rest, so it never has to stub the whole interface.
 */
package com.ralrevex.statistcs;

import android.app.Activity;

/**
 * initChannel is the only interface method not implemented here. That keeps the class abstract and
 * forces each concrete subclass to supply it.
 */
public abstract class ComponentStatistics implements StatisticsInterface
{
    /**
     * Each override has an empty body, so any argument is accepted, including null, and nothing
     * happens unless a subclass replaces the method.
     */
    @Override
    public void onCreateRoleToBi(final Activity activity, final String message) {
    }
    
    @Override
    public void onEnterGameToBi(final Activity activity, final String message) {
    }
    
    @Override
    public void onCoinChangedToBi(final Activity activity, final String message) {
    }
    
    @Override
    public void payBeginToBi(final Activity activity, final String message) {
    }
    
    @Override
    public void paySuccessToBi(final Activity activity, final String message) {
    }
    
    @Override
    public void onUserLevelChangeToBi(final Activity activity, final String message) {
    }
    
    @Override
    public void onRegisterToBi(final Activity activity, final String message) {
    }
    
    @Override
    public void checkUpdateToBi(final Activity activity, final String message) {
    }
    
    @Override
    public void logToBI(final Activity activity, final String message) {
    }
    
    @Override
    public void onEventToBi(final Activity activity, final String message) {
    }
    
    @Override
    public void getServiceToBi(final Activity activity, final String message) {
    }
    
    @Override
    public void sdkInit(final Activity activity, final String message) {
    }
    
    @Override
    public void checkUpdate(final Activity activity, final String message) {
    }
    
    @Override
    public void checkLogin(final Activity activity, final String message) {
    }
    
    @Override
    public void sdkSwitchAccount(final Activity activity, final String message) {
    }
    
    @Override
    public void pay(final Activity activity, final String message) {
    }
    
    @Override
    public void logIn(final Activity activity, final String message) {
    }
    
    @Override
    public void showGameCenter(final Activity activity, final String message) {
    }
    
    @Override
    public void logOut(final Activity activity, final String message) {
    }
    
    /**
     * onResume and onPause take only the activity, unlike the other methods, and are likewise
     * no-ops here.
     */
    @Override
    public void onResume(final Activity activity) {
    }
    
    @Override
    public void onPause(final Activity activity) {
    }
}
