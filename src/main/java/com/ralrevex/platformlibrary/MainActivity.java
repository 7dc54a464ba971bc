/*
 * Hosts the Unity player and passes most lifecycle events and every game-facing call to a single
 * PlatformProxy. onCreate sets up a full-screen window, stores the instance in the static
 * currentActivity, and initializes the proxy before anything else reaches it. A broadcast receiver
 * registered in onCreate and removed in onDestroy turns one broadcast into a message to the game.
 * Device-ID results come back through the AppIdsUpdater callback. The static helpers read
 * currentActivity, so they can only reach the proxy or start activities after onCreate has run.
 */
package com.ralrevex.platformlibrary;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.oaid_tool.helpers.DevicesIDsHelper;
import com.kingsoft.zmhxh.UnityPlayerActivity;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity implements DevicesIDsHelper.AppIdsUpdater {

    public static boolean isHaveSDK = true;
    /**
     * Assigned only in onCreate. The static openSchemeUrl and fireBaseEvent reach the activity and
     * its proxy through this field.
     */
    public static UnityPlayerActivity currentActivity = null;

    /**
     * Singleton obtained in onCreate. Every override below dereferences it, so each one relies on
     * onCreate having run first.
     */
    private PlatformProxy api;

    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;

    /**
     * Both entries are requested together, in one call, by checkPermission.
     */
    private static final String[] permissionsArray = new String[]{
            //（必要）android.permission.WRITE_EXTERNAL_STORAGE》 （必要）android.permission.READ_EXTERNAL_STORAGE
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private AlertDialog permissionDialog;

    BroadcastReceiver _broadcastReceiver = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
//        Build.VERSION.SDK_INT 为android SDK版本号
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // addExtraFlags is looked up by reflection so a Window without it still starts. The lookup
        // failure lands in the catch, is only logged, and startup continues.
        try {
            Method method = Window.class.getMethod(
                    "addExtraFlags", int.class);
            method.invoke(getWindow(), 0x00000100 | 0x00000200 | 0x00000400);
        } catch (Exception e) {
            Log.i("TAG", "addExtraFlags not found.");
        }
        // Set before the proxy calls, because setActivity here and api.init inside init() both
        // receive this reference.
        currentActivity = this;
        api = PlatformProxy.getInstance();
        api.setActivity(currentActivity);
        // The proxy receives the activity before it is initialized, and is initialized before it
        // sees onCreate or init.
        api.initPlatform();
        api.onCreate(savedInstanceState);

        //初始化方法
        init();

        _broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                Log.e("showDownloadAllLater", "收到广播showDownloadAllLater==========================================>>>>>" + intent.getStringExtra("showDownloadAllLater"));
                // Only an extra whose value is exactly the key name sends the message to the game.
                // Any other value, or a missing extra (null), is logged and ignored, since equals
                // is called on the literal.
                if ("showDownloadAllLater".equals(intent.getStringExtra("showDownloadAllLater"))) {
                    api.UnitySendMessage("lb4GDownload");
                }
            }
        };
        IntentFilter _filter = new IntentFilter();
        _filter.addAction("bwbx");
        // Registered here and unregistered in onDestroy, so the receiver is live for the
        // activity's whole lifetime.
        registerReceiver(_broadcastReceiver, _filter);
    }

    //各 Activity 预留的生命周期回调
    @Override
    protected void onStart() {
        super.onStart();
        api.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        api.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        api.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        api.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        api.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        api.onDestroy();
        unregisterReceiver(_broadcastReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        api.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish-on-back does not happen here; the proxy alone
        // decides what back does.
        api.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed on key up, returns true, and goes through onBackPressed to the proxy.
        // Other keys fall through to the Unity base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        api.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        api.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void init() {
        // Passes the static currentActivity, which onCreate set just before calling init.
        api.init(currentActivity);
    }

    /**
     * This and the public methods down to onEnterGameToBi are thin pass-throughs with the same
     * names and arguments. Only isInited returns a value directly.
     */
    public void sdkInit() {
        api.sdkInit();
    }

    public void isLogined() {
        api.isLogined();
    }

    public int isInited() {
        return api.isInited();
    }

    public void logIn() {
        api.logIn();
    }

    public void logOut(String message) {
        api.logOut(message);
    }

    public void exitGame() {
        api.exitGame();
    }

    public void pay(String message) {
        api.pay(message);
    }

    public void getPlatform() {
        api.getPlatform();
    }

    public void sendInfoToPlatform(String message) {
        api.sendInfoToPlatform(message);
    }

    public void isNotch() {
        api.isNotch();
    }

    public void openUrl(String url) {
        api.openUrl(url);
    }

    public void getDownloadProportion() {
        api.getDownloadProportion();
    }

    public void agreeUserAgreement() {
        api.agreeUserAgreement();
    }

    public void onCreateRoleToBi(String message) {
        api.onCreateRoleToBi(message);
    }

    public void onUserLevelChangeToBi(String message) {
        api.onUserLevelChangeToBi(message);
    }

    public void logToBI(String message) {
        api.logToBI(message);
    }

    public void payBeginToBi(String message) {
        api.payBeginToBi(message);
    }

    public void paySuccessToBi(String message) {
        api.paySuccessToBi(message);
    }

    public void onEnterGameToBi(String message) {
        api.onEnterGameToBi(message);
    }

    public void checkPermission() {
        // Stays 0 if the package lookup fails. That makes the check below false, so nothing is
        // requested.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Both the device API level and the target SDK must be at least M. For example, a device
        // on API 30 with target 22 skips the request entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
            //版本在Android6.0以上（含）和targetSDKVersion大于22，运行时权限
            if (!checkPermissionAllGranted(permissionsArray)) {
                // 如果没有权限，则直接匹配权限，不做提示
                ActivityCompat.requestPermissions(this, permissionsArray, REQUEST_CODE_ASK_PERMISSIONS);
            }
        }
    }

    /**
     * 检查所有的权限是否都已经授权
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        // Returns false at the first permission not granted; an empty array yields true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    /**
     * @param perList 获取权限组
     */
    private String getPermissionsName(List<String> perList) {
        // Example for the two storage permissions: storage text, then "、", then storage text
        // again. A phone-state entry adds no text but still gets a separator when it is not last.
        StringBuffer stringBuffer = new StringBuffer();
        int cont = perList.size();
        for (int i = 0; i < cont; i++) {
            String per = perList.get(i);
            if (Manifest.permission.READ_PHONE_STATE.equals(per)) {
                // 电话权限不追加说明
            } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(per) || Manifest.permission.ACCESS_FINE_LOCATION.equals(per)) {
                stringBuffer.append(getResources().getString(R.string.request_permissions_002));
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(per) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(per)) {
                stringBuffer.append(getResources().getString(R.string.request_permissions_003));
            }
            if (cont > 1 && i >= 0 && i < (cont - 1)) {
                stringBuffer.append("、");
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for every request code, including REQUEST_CODE_ASK_PERMISSIONS, go only to the
        // proxy; nothing here reacts to them.
        api.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //oaid
    public void getOaid() {
        Log.d("OAID", "GetOaid in.");
        // This activity is passed as the updater, so the result arrives through OnIdsAvalid below.
        new DevicesIDsHelper(this).getOAID(this);
    }

    @Override
    public void OnIdsAvalid(String oaid, boolean isValid) {
        // Only a non-null, valid id is sent to the game, as JSON of the form
        // {"func":"getOaid","oaid":id}. Otherwise the result is just logged.
        if (oaid != null && isValid) {
            try {
                Log.d("OAID", "OnIdsAvalid " + oaid);
                JSONObject jsonData = new JSONObject();
                jsonData.put("func", "getOaid");
                jsonData.put("oaid", oaid);
                api.UnitySendMessage(jsonData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("OAID", "OnIdsAvalid " + "null");
        }
    }

    /**
     * 外部蜂窝（默认）打开跳转链接
     */
    public static boolean openSchemeUrl(String url) {
        boolean ret = false;
        try {
            // A null currentActivity leaves ret false. A currentActivity that is not a
            // MainActivity throws ClassCastException, which is caught, and false is returned.
            MainActivity mainActivity = (MainActivity) currentActivity;
            if (mainActivity != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK starts the viewer in its own task. Any failure, such as no activity
                // handling the URI, is swallowed and false is returned.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainActivity.startActivity(intent);
                ret = true;
            }
        } catch (Exception ignored) {
        }
        return ret;
    }


    /**
     * 事件上报
     */
    public static boolean fireBaseEvent(String eventName) {
        boolean ret = false;
        try {
            MainActivity mainActivity = (MainActivity) currentActivity;
            if (mainActivity != null) {
                PlatformProxy api = mainActivity.api;
                if (api != null) {
                    api.fireBaseEvent(eventName);
                }
            }
            // ret becomes true whenever nothing threw, including when there was no activity or
            // proxy to send the event to.
            ret = true;
        } catch (Exception ignored) {
        }
        return ret;
    }

}
