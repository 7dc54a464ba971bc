package com.ralrevex.platformlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.kingsoft.zmhxh.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the base for channel-specific platform code. Lifecycle and SDK hooks default to logging
 * or doing nothing, and subclasses override them.
 */
public abstract class PlatformApi {

    private static String TAG = "PlatformApi";

    protected UnityPlayerActivity unityActivity;
    protected Context unityContext;

    protected boolean isStartVideoPlayEnd = false;
    protected boolean isSDKInitSuccess = false;
    protected boolean isGameCallSdkInit =false;
    protected String channel = "";
    protected String channel_sub = "";

    private void showTips(final String msg) {
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(unityContext, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 活动被创建
     * This function will be call by your activity's onCreate function.
     */
    public void onCreate(Bundle savedInstanceState) {
        Log.i("log", "onCreate");
    }

    /**
     * 活动正在开启，在这里可以处理一些加载信息或者可以做一些背景音乐的播放
     * User interface for the activity is not quite ready yet. Do simple things like starting video capture and so on.
     */
    public void onStart() {
        Log.i("log", "onStart");
    }

    /**
     * 重新开启活动
     * Called after {@link onStop} when the current activity is being re-displayed to the user (the user has navigated back to it).
     * It will be followed by {@link onStart} and then {@link onResume}.
     */
    public void onRestart() {
        Log.i("log", "onRestart");
    }

    /**
     * 活动回到前台显示
     * Called after {@link onRestart}, or {@link onPause}, for your activity to start interacting with the user.
     * This is a good place to start blinking LED light or animations or begin managing transactions. Use {@link onPause} to undo this.
     */
    public void onResume() {
        Log.i("log", "onResume");
    }

    /**
     * 活动后台不可见，应该将一些数据进行保存，记录
     * Called when another activity is taking focus.
     * It will be followed by either {@link onResume} if the activity is revoked to the foreground,
     * or {@link onDestroy} if this becomes invisible.
     */
    public void onPause() {
        Log.i("log", "onPause");
    }

    /**
     * 活动后台不可见
     * Called when the activity is no longer visible.
     * It will be followed by either {@link onRestart} if the activity is revoked to display, or {@link onDestroy} if this activity is completely ended.
     */
    public void onStop() {
        Log.i("log", "onStop");
    }

    /**
     * 活动被销毁
     * The activity is finishing(either called directly or done by the system to reclaim space) or destroying due to configuration changes.
     */
    public void onDestroy() {
        Log.i("log", "onDestroy");
    }

    /**
     * 活动直接被finish
     */
    public void finish() {
        Log.i("log", "finish");
        unityActivity.finish();
    }

    /**
     * Unity 初始化时调用该函数
     *
     * @param context     unity context
     * @param channel     渠道
     * @param channel_sub 子渠道
     */
    public void init(Context context, String channel, String channel_sub) {
        // The application context is kept for Toasts; the activity is kept separately for
        // UI-thread work and starting activities.
        this.unityContext = context.getApplicationContext();
        // context must be a UnityPlayerActivity or this cast throws ClassCastException. init
        // must run before showTips, finish, getPlatform or openUrl, which dereference
        // unityActivity.
        this.unityActivity = (UnityPlayerActivity) context;
        this.channel = channel;
        this.channel_sub = channel_sub;
    }

    /**
     * 用于初始化SDK
     */
    public void sdkInit(){
        // The base version shows a Toast and marks init as succeeded; channel subclasses override
        // this to start their own SDK.
        showTips("sdkInit");
        initPlatformSDKSuccess();
    }

    /**
     * SDK初始化成功后需要调用回调通知给游戏方
     * */
    public void sdkInitSuccessCallBack(){
    }

    /**
     * sdkInit 初始化成功之后 调用本函数
     */
    public void initPlatformSDKSuccess(){
        Log.e(TAG,"initPlatformSDKSuccess  =========  " );
        this.isSDKInitSuccess = true;
        // The callback waits for the splash video and the game's request, as doSdkInitSuccessStep rules.
        doSdkInitSuccessStep();
    }

    /**
     * 播放开屏动画结束后 调用本函数
     * 用于延迟回调
     */
    public void doSdkInitSuccessStep(){
        // The callback fires only once the splash video has ended, the SDK has initialised and the
        // game has asked for init. Clearing isGameCallSdkInit means a second call does nothing
        // until the game asks again.
        if (isStartVideoPlayEnd && isSDKInitSuccess && isGameCallSdkInit){
            isGameCallSdkInit =false;//防止重复调用
            //回调给游戏
            sdkInitSuccessCallBack();
        }
    }

    /**
     * 登录操作
     */
    public void logIn() {
        Log.i("log", "logIn");
    }

    /**
     * 登录结果的成功
     *
     * @param jsonObject 登录结果通知给Unity的数据
     */
    public void logInResult(JSONObject jsonObject) {
        new JSONObject();
    }

    /**
     * 退出账号
     *
     * @param msg 用于账号相关处理扩展
     */
    public void logOut(String msg) {
        Log.i("log", "logOut");
    }

    /**
     * 退出游戏
     */
    public void exitGame() {
        Log.i("log", "exitGame");
        killGame();
    }

    /**
     * 充值
     */
    public void pay(String payMsg) {
        Log.e(TAG, "pay");
    }

    // null 时返回 "unknown"，空格替换为下划线
    private String trim(String readline) {
        String tmp = "unknown";
        if (readline != null) {
            tmp = readline;
        }
        // For example, "Pixel 7 Pro" becomes "Pixel_7_Pro". Only the space character is replaced,
        // not tabs or other whitespace.
        return tmp.replaceAll(" ", "_");
    }

    public String getPlatFormName() {
        return PlatformProxy.getInstance().getMetaDataValue("PLATFORM_CHANNEL");
    }

    public String getPlatFormSubName() {
        return PlatformProxy.getInstance().getMetaDataValue("PLATFORM_CHANNEL_SUB");
    }

    public void getVersion(Activity activity, JSONObject versionObject) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionObject.put("version_name", info.versionName);
            versionObject.put("version_code", info.versionCode);
            versionObject.put("applicationId", activity.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getPlatform(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("func", "getPlatform");
            jsonObject.put("platform", trim(getPlatFormName()));
            jsonObject.put("reg_channel", trim(getPlatFormSubName()));
            getVersion(unityActivity, jsonObject);
            jsonObject.put("device", trim(Build.MODEL));
            jsonObject.put("notch", NotchHelper.hasNotchScreen(unityActivity));
            // The code reads index 0 as the notch width and index 1 as the notch height, so the
            // array must hold at least two entries.
            int[] notchSize = NotchHelper.notchScreenSize(unityActivity);
            jsonObject.put("notchwidth", notchSize[0]);
            jsonObject.put("notchheight", notchSize[1]);
            jsonObject.put("cpu_name" , PlatformUtil.GetCPU());
            jsonObject.put("is_open_user_agreement" , isOpenUserAgreement());
            Log.e("TAG",jsonObject.toString());
            // Unity tells messages apart by the "func" key, which here is "getPlatform".
            UnitySendMessage(jsonObject.toString());
        } catch (JSONException e){
            e.printStackTrace();
        }
    }


    public void openUrl(String url){
        try{
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK opens the URL in its own task. Failures such as a missing
            // handler are logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            unityActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取IDFA
     */
    public void getIdfa(JSONObject json) {

    }

    /**
     * 显示游戏社区
     */
    public void showGameCenter(JSONObject json) {

    }

    /**
     * 进入游戏 进行上报
     *
     * @param jsonObject 进入游戏相关信息
     */
    public void inGame(JSONObject jsonObject) {

    }

    /**
     * SDK 切换账号
     */
    public void switchAccount(JSONObject jsonObject) {

    }

    /**
     * 判断第三方SDK是否初始化完毕了
     *
     * @return 1 表示初始化完毕
     */
    public int isInited() {
        // The base class always reports that the SDK is initialised.
        return 1;
    }

    /**
     * 发送消息
     */
    public void sendInfoToPlatform(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前账号是否登录中
     */
    public void isLogined() {

    }

    /**
     * 调起更新界面
     */
    public void checkUpdate(JSONObject json) {
        new JSONObject();
    }




    /**
     * 调用Unity接口
     */
    public void UnitySendMessage(String AnsMsg) {
        // The GameObject name "GameCenter" and the method "receiveMessage" must match the Unity
        // scene, or the message is dropped.
        UnityPlayer.UnitySendMessage("GameCenter", "receiveMessage", AnsMsg);
    }


    /**
     * 获取资源下载百分比
     */
    public void getDownloadProportion(){

    }

    /**
     * 监听按键
     */
    public Boolean onKeyUp(int keyCode, KeyEvent event){
        // Returning false tells the caller the key event was not consumed.
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){}

    /**
     * 处理返回按钮事件
     */
    public void onBackPressed(){
        // The back key is passed to Unity instead of being handled here. A JSON error means
        // nothing is sent.
        JSONObject backJson = new JSONObject();
        try {
            backJson.put("func", "onBackPressed");
            UnitySendMessage(backJson.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * 杀死游戏进程使用，先退出unity并回到桌面，然后再杀死游戏进程
     */
    public void killGame(){
        // The launcher is started before the process is killed, so the user is left on the home
        // screen. unityActivity is set to null so this block runs at most once.
        if (unityActivity != null) {
            unityActivity.finish();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            unityActivity.startActivity(intent);

            unityActivity = null;
        }
        // killProcess normally ends the process here; System.exit only runs if it returns.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
    public void onWindowFocusChanged(boolean hasFocus) {}
    public void onNewIntent(Intent intent){}
    public void dispatchKeyEvent(KeyEvent event){}
    public boolean onKeyDown(int keyCode,KeyEvent event){return false;}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){}

    public void fireBaseEvent(String jsonTxt){}

    /**
     * 是否开启用户协议
     */
    public boolean isOpenUserAgreement(){
        return false;
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {}

    public void onRestoreInstanceState(Bundle savedInstanceState) {}
    /**
     * 同意用户协议
     */
    public void agreeUserAgreement(){

    }

    public void checkLogin(JSONObject jsonObject){

    }
}
