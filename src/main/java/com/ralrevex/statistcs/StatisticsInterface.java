/*
 * Declares the contract for a statistics component: twenty-two callbacks, each given the current
 * Activity and, apart from onResume and onPause, a string argument whose format each
 * implementation decides.
 */
package com.ralrevex.statistcs;

import android.app.Activity;

public interface StatisticsInterface
{
    /**
     * ComponentStatistics leaves only this method abstract, so every concrete implementation must
     * define it.
     */
    void initChannel(Activity activity, String params);
    
    void checkUpdate(Activity activity, String params);
    
    void checkLogin(Activity activity, String params);
    
    void sdkSwitchAccount(Activity activity, String params);
    
    void pay(Activity activity, String params);
    
    void logIn(Activity activity, String params);
    
    void showGameCenter(Activity activity, String params);
    
    void logOut(Activity activity, String params);
    
    void onResume(Activity activity);
    
    void onPause(Activity activity);
    
    /**
     * PangolinStatistics parses this argument as JSON text. Nothing here fixes the format of the
     * other methods' strings.
     */
    void onCreateRoleToBi(Activity activity, String params);
    
    void onEnterGameToBi(Activity activity, String params);
    
    void onCoinChangedToBi(Activity activity, String params);
    
    void payBeginToBi(Activity activity, String params);
    
    void paySuccessToBi(Activity activity, String params);
    
    void onUserLevelChangeToBi(Activity activity, String params);
    
    void onRegisterToBi(Activity activity, String params);
    
    void checkUpdateToBi(Activity activity, String params);
    
    void logToBI(Activity activity, String params);
    
    void onEventToBi(Activity activity, String params);
    
    void getServiceToBi(Activity activity, String params);
    
    void sdkInit(Activity activity, String params);
}
