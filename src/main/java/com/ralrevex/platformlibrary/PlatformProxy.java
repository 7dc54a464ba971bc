/*
 * Routes calls from the game activity to one platform implementation and a set of statistics
 * components, both chosen at runtime from the app's manifest meta-data. setActivity must run
 * before initPlatform, because every meta-data lookup goes through the stored activity; otherwise
 * the lookups fail and no platform or statistics component is loaded. initPlatform loads the class
 * named by PlatformClass into platformHelper and each StatisticsClass entry into
 * statisticsHandler. After that, the lifecycle and SDK methods forward to platformHelper, the BI
 * methods forward to statisticsHandler, and onResume and onPause call both. Each forwarding method
 * does nothing while its target is null.
 */
package com.ralrevex.platformlibrary;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.kingsoft.zmhxh.UnityPlayerActivity;
import com.ralrevex.statistcs.ComponentStatistics;
import com.ralrevex.statistcs.StatisticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide holder for the loaded platform helper and statistics handler, reached through
 * getInstance.
 */
public class PlatformProxy {
    public  UnityPlayerActivity activity;
    /**
     * Stays null until initPlatform loads the PlatformClass entry; every platform call checks it
     * first.
     */
    private PlatformApi  platformHelper = null;
    /**
     * Created in initPlatform's finally block, so it exists even when platform loading failed.
     */
    private StatisticsHelper statisticsHandler = null;
    private String TAG = "PlatformProxy";
    /**
     * Lazily created single instance shared by all callers of getInstance.
     */
    private static PlatformProxy proxy = null;
    /**
     * Starts as PLATFORM_CHANNEL, then initPlatform may replace it with PLATFORM_CHANNEL_EXT;
     * init(Context) passes whichever value is current.
     */
    private String channel = "";
    private String channel_sub = "";
    private String registrationId = null;


    private PlatformProxy(){

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PlatformProxy getInstance(){
        if(null == proxy){
            proxy = new PlatformProxy();
        }
        return proxy;
    }
    /**
     * Returns the meta-data value as text via toString, so a numeric entry comes back as its
     * decimal string. Returns "" when the key is absent, the application has no meta-data, or the
     * package lookup fails.
     */
    public String getMetaDataValue(final String name) {
        Object value = null;
        PackageManager packageManager = activity.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getMetadata", name + "not found");
        }
        if (value == null) {
            return "";
        } else {
            return value.toString();
        }
    }

    /**
     * Two-phase setup: first the platform helper, then, in the finally block, the statistics
     * components, so the second phase runs whatever happened in the first.
     */
    public void initPlatform(){
        try {
            String platformName = getMetaDataValue("PlatformClass");
            channel = getMetaDataValue("PLATFORM_CHANNEL");
            channel_sub = getMetaDataValue("PLATFORM_CHANNEL_SUB");
            Log.e("platformName" , platformName);
            // When PlatformClass is absent, getMetaDataValue returns the "" literal, so no
            // platform helper is created.
            if(platformName != ""){
                Class<?> platformClass = Class.forName(platformName);
                // The named class needs a no-argument constructor and must implement PlatformApi.
                platformHelper = (PlatformApi) platformClass.newInstance();
                // The first init uses the PLATFORM_CHANNEL value, read before any
                // PLATFORM_CHANNEL_EXT override.
                platformHelper.init(activity, channel, channel_sub);
            }
        }catch (ClassNotFoundException e){
            e.printStackTrace();
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (InstantiationException e) {
            e.printStackTrace();
        }catch (NullPointerException e){
        }finally {
            try {
                statisticsHandler = new StatisticsHelper();

                // statistics components are listed as StatisticsClass, StatisticsClass1, StatisticsClass2, ...
                int nIndex = 0;
                while (true){
                    // Index 0 reads "StatisticsClass", index 1 reads "StatisticsClass1", index 2
                    // reads "StatisticsClass2", and so on.
                    String name = nIndex>0? "StatisticsClass"+nIndex:"StatisticsClass";
                    String statisticsClassName = getMetaDataValue(name);
                    // The loop stops at the first missing key, so if StatisticsClass1 is absent,
                    // StatisticsClass2 is never read even when present.
                    if(statisticsClassName ==null || statisticsClassName.equals("")){
                        break;
                    }
                    nIndex++;

                    // If a class cannot be loaded or created, the exception ends the whole loop,
                    // and the channel setup below is skipped.
                    Class<?> statisticsClass = Class.forName(statisticsClassName);
                    ComponentStatistics componentStatistics = (ComponentStatistics) statisticsClass.newInstance();
                    statisticsHandler.addComponent(componentStatistics);
                }
                // PLATFORM_CHANNEL_EXT takes priority. Example: EXT absent and PLATFORM_CHANNEL
                // "a" gives channel "a"; EXT "b" gives "b".
                channel = getMetaDataValue("PLATFORM_CHANNEL_EXT");
                if(channel.equals("")){
                    channel = getMetaDataValue("PLATFORM_CHANNEL");
                }
                // Statistics get their channel only when a platform helper was loaded.
                if(null != platformHelper){
                    statisticsHandler.initChannel(activity, channel);
                }
            }catch (ClassNotFoundException e){
                e.printStackTrace();
            }catch (IllegalAccessException e) {
                e.printStackTrace();
            }catch (InstantiationException e) {
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-initialises the helper with another context, using the channel fields as initPlatform
     * left them.
     */
    public void init(Context act){
        if(null != platformHelper){
            platformHelper.init(act, channel, channel_sub);
        }
    }

    public PlatformApi getPlatformHelper(){
        return this.platformHelper;
    }
    public void setActivity(UnityPlayerActivity context){
        activity = context;

    }

    public  void getIdfa(JSONObject msg){
        if(null != platformHelper){
            platformHelper.getIdfa(msg);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if(null != platformHelper){
            platformHelper.onCreate(savedInstanceState);
        }
    }
    /**
     * Statistics are notified before the platform helper; onPause keeps the same order.
     */
    public void onResume(){
        if(null != statisticsHandler){
            statisticsHandler.onResume(activity);
        }
        if(null != platformHelper){
            platformHelper.onResume();
        }
    }
    public void onStart(){
        if(null != platformHelper){
            platformHelper.onStart();
        }
    }
    public void onRestart(){
        if(null != platformHelper){
            platformHelper.onRestart();
        }
    }
    public void onDestroy(){
        if(null != platformHelper){
            platformHelper.onDestroy();
        }
    }

    /**
     * Returns the helper's answer, or false when no helper is loaded.
     */
    public Boolean onKeyUp(int keyCode, KeyEvent event){
        Log.e(TAG,"on Key up  "+ keyCode + " -- " + event.toString());
        Log.e(TAG,"on Key up  "+ keyCode);
        if(null != platformHelper){
            return platformHelper.onKeyUp(keyCode, event);
        }
        return false;
    }

    public void onStop(){
        if(null != platformHelper){
            platformHelper.onStop();
        }
    }
    public void onConfigurationChanged(Configuration newConfig){
        if(null != platformHelper){
            platformHelper.onConfigurationChanged(newConfig);
        }
    }
    public void onWindowFocusChanged(boolean hasFocus){
        if(null != platformHelper){
            platformHelper.onWindowFocusChanged(hasFocus);
        }
    }
    public void onPause(){
        if(null != statisticsHandler){
            statisticsHandler.onPause(activity);
        }
        if(null != platformHelper){
            platformHelper.onPause();
        }
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(null != platformHelper){
            platformHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults){
        if(null != platformHelper){
            platformHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    public void onSaveInstanceState(Bundle outState){
        if(null != platformHelper){
            platformHelper.onSaveInstanceState(outState);
        }
    }
    public void onRestoreInstanceState(Bundle outState){
        if(null != platformHelper){
            platformHelper.onRestoreInstanceState(outState);
        }
    }
    public void onNewIntent(Intent intent){
        if(null != platformHelper){
            platformHelper.onNewIntent(intent);
        }
    }

    public void onBackPressed(){
        if(null != platformHelper){
            platformHelper.onBackPressed();
        }
    }

    /**
     * Returns false whatever the helper does with the event.
     */
    public boolean onKeyDown(int keyCode, KeyEvent msg){
        if(null != platformHelper){
            platformHelper.onKeyDown(keyCode, msg);
        }
        return false;
    }
    public void exitGame() {
        if(null != platformHelper){
            platformHelper.exitGame();
        }

    }
    public void getPlatform() {
        if(null != platformHelper){
            platformHelper.getPlatform();
        }
    }
    public void inGame(JSONObject msg) {
        if(null != platformHelper){
            platformHelper.inGame(msg);
        }

    }
    public void sdkInit(){
        if(null != platformHelper){
            Log.e(TAG,"-----------platformHelper----------");
            platformHelper.sdkInit();
        }
    }
    public void isLogined() {
        if(null != platformHelper){
            Log.e(TAG,"-----------isLogined----------");
            platformHelper.isLogined();
        }
    }

    /**
     * Returns 1 when no platform helper is loaded, otherwise the helper's value.
     */
    public int isInited() {
        if(null != platformHelper){
            Log.e(TAG,"-----------isLogined----------");
            return platformHelper.isInited();
        }
        return 1;
    }

    public void logIn() {
        if(null != platformHelper){
            Log.e(TAG,"get login msg and params");
            platformHelper.logIn();
        }
    }
    public void logOut(String msg) {
        if(null != platformHelper){
            platformHelper.logOut(msg);
        }
    }
    public void logInResult(JSONObject msg) {
        if(null != platformHelper){
            platformHelper.logInResult(msg);
        }
    }
    public void checkUpdate(JSONObject msg){
        if(null != platformHelper){
            platformHelper.checkUpdate(msg);
        }
    }
    public  void openUrl(String url_str){
        if(null != platformHelper){
            platformHelper.openUrl(url_str);
        }
    }
    public void pay(String msg) {
        Log.e(TAG,"platformProxy pay");
        if(null != platformHelper){
            platformHelper.pay(msg);
        }
    }
    public void showGameCenter(JSONObject msg){
        if(null != platformHelper){
            platformHelper.showGameCenter(msg);
        }
    }
    public void checkLogin(JSONObject msg){
        if(null != platformHelper){
            platformHelper.checkLogin(msg);
        }
    }

    public void switchAccount(JSONObject msg) {
        if(null != platformHelper){
            platformHelper.switchAccount(msg);
        }
    }

    public void agreeUserAgreement() {
        if(null != platformHelper){
            platformHelper.agreeUserAgreement();
        }
    }

    public void sendInfoToPlatform(String msg) {
        if(null != platformHelper){
            platformHelper.sendInfoToPlatform(msg);
        }
    }
    /**
     * Sends {"func":"isNotch","result":<boolean>} through the helper; without a helper nothing is
     * sent, and a JSON error is only printed.
     */
    public void isNotch() {
        if(null != platformHelper){
            JSONObject msg = new JSONObject();
            try {
                msg.put("func", "isNotch");
                msg.put("result", NotchHelper.hasNotchScreen(activity));
                platformHelper.UnitySendMessage(msg.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void getDownloadProportion(){
        if(null != platformHelper){
            platformHelper.getDownloadProportion();
        }
    }

    public void UnitySendMessage(String result) {
        if(null != platformHelper){
            platformHelper.UnitySendMessage(result);
        }
    }

    /**
     * Each BI method passes the stored activity along with the caller's JSON string to the
     * statistics handler.
     */
    public void onCreateRoleToBi(final String json_str){
        if(null != statisticsHandler){
            statisticsHandler.onCreateRoleToBi(activity, json_str);
        }
    }

    public void onUserLevelChangeToBi(final String json_str){
        if(null != statisticsHandler){
            statisticsHandler.onUserLevelChangeToBi(activity, json_str);
        }
    }

    public void logToBI(final String json_str){
       if(null != statisticsHandler){
           statisticsHandler.logToBI(activity, json_str);
       }
    }

    public void payBeginToBi(final String json_str){
        if(null != statisticsHandler){
            statisticsHandler.payBeginToBi(activity, json_str);
        }
    }

    public void paySuccessToBi(final String json_str){
        if(null != statisticsHandler){
            statisticsHandler.paySuccessToBi(activity, json_str);
        }
    }

    public void onRegisterToBi(final String json_str){
        if(null != statisticsHandler){
            statisticsHandler.onRegisterToBi(activity, json_str);
        }
    }

    public void onEnterGameToBi(final String json_str){
        if(null != statisticsHandler){
            statisticsHandler.onEnterGameToBi(activity, json_str);
        }
    }

    public void onCoinChangedToBi(final String json_str){
        if(null != statisticsHandler){
            statisticsHandler.onCoinChangedToBi(activity, json_str);
        }
    }

    public void onEventToBi(final String json_str){
        if(null != statisticsHandler){
            statisticsHandler.onEventToBi(activity, json_str);
        }
    }

    public void checkUpdateToBi(final String json_str){

        if(null != statisticsHandler){
            statisticsHandler.checkUpdateToBi(activity, json_str);
        }
    }

    /**
     * Forwards the JSON text to the platform helper, not to the statistics handler.
     */
    public void fireBaseEvent(String jsonTxt){
        if(null != platformHelper){
            platformHelper.fireBaseEvent(jsonTxt);
        }
    }
}
