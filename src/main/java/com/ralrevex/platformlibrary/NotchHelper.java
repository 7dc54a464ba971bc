/*
 * Detects whether the screen has a notch and how tall it is, combining vendor-specific probes with
 * the platform DisplayCutout API. Vendor checks use reflection on system classes or a
 * package-manager feature flag. Reflective lookups that fail are caught, logged and treated as no
 * notch. hasNotchScreen and notchScreenSize share these probes. The size result is an int pair
 * whose index 1 carries the top height, except when the second vendor call returns its own array.
 */
package com.ralrevex.platformlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchHelper {

    public static final int VIVO_NOTCH = 0x00000020;//是否有刘海
    public static final int VIVO_FILLET = 0x00000008;//是否有圆角

    public static boolean hasNotchScreen(Activity activity) {
        // Probes run in order and stop at the first hit. The DisplayCutout check comes last and
        // only reports a cutout on API 28+ once the window has root insets.
        if (getInt("ro.miui.notch", activity) == 1
                || hasNotchAtHuawei(activity)
                || hasNotchAtOPPO(activity)
                || hasNotchAtVivo(activity)
                || getDisplayCutout(activity) != null) {
            Log.e("Notch", "hasNotchScreen true");
            return true;
        } else {
            Log.e("Notch", "hasNotchScreen false");
            return false;
        }
    }

    /**
     * Returns null below API 28, when the root insets are not yet available, or when the display
     * has no cutout.
     */
    public static DisplayCutout getDisplayCutout(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
            if (rootWindowInsets != null) {
                return rootWindowInsets.getDisplayCutout();
            }
        }
        return null;
    }

    /**
     * Reads an integer system property through the hidden SystemProperties.getInt with a default
     * of 0. The class object is passed as the receiver, which invoke ignores for a static method.
     * When the manufacturer does not match, or reflection fails, the result is 0.
     */
    public static int getInt(String key, Activity activity) {
        int result = 0;
        if (isXiaomi()) {
            try {
                @SuppressLint("PrivateApi")
                Class<?> clazz = activity.getClassLoader().loadClass("android.os.SystemProperties");
                Method method = clazz.getMethod("getInt", String.class, int.class);
                result = (int) method.invoke(clazz, key, 0);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean isXiaomi() {
        // Exact, case-sensitive comparison with Build.MANUFACTURER.
        return "Xiaomi".equals(android.os.Build.MANUFACTURER);
    }

    public static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Calls a static method via reflection. The return in finally yields ret for every
            // outcome, so any failure gives false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtHuawei Exception");
        } finally {
            return ret;
        }
    }

    public static boolean hasNotchAtOPPO(Context context) {
        // No reflection here, only a package-manager feature query.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Asks the vendor feature query about the VIVO_NOTCH bit only; a failure leaves ret
            // false, returned via finally.
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }

    public static int[] notchScreenSize(Activity activity) {
        // Defaults to {0, 0} and is returned unchanged when no branch matches or the matching
        // branch finds nothing.
        int[] result = new int[]{0, 0};
        if (getInt("ro.miui.notch", activity) == 1) {
            Log.e("Notch", "notchScreenSize xiaomi");
            // Uses the platform status_bar_height dimension as the top height. A missing dimen (id
            // 0) leaves index 1 at 0.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result[1] = activity.getResources().getDimensionPixelSize(resourceId);
            }
        } else if (hasNotchAtHuawei(activity)) {
            Log.e("Notch", "notchScreenSize Huawei");
            try {
                Class<?> cl = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = cl.getMethod("getNotchSize");
                // Replaces the pair with whatever array the vendor method returns. On failure,
                // finally returns the default pair.
                result = (int[]) get.invoke(cl);
            } catch (ClassNotFoundException e) {
                Log.e("test", "getNotchSize ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("test", "getNotchSize NoSuchMethodException");
            } catch (Exception e) {
                Log.e("test", "getNotchSize Exception");
            } finally {
                return result;
            }
        } else if (getDisplayCutout(activity) != null) {
            Log.e("Notch", "notchScreenSize getDisplayCutout");
            View decorView = activity.getWindow().getDecorView();
            if (decorView == null) {
                return result;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                // getDisplayCutout just returned a cutout, so the root insets were non-null a moment
                // before.
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                // The top safe inset becomes index 1. For example, an 80 px inset gives {0, 80}.
                if (displayCutout != null && displayCutout.getBoundingRects() != null) {
                    result[1] = displayCutout.getSafeInsetTop();
                    Log.e("Notch", "notchScreenSize top " + result[1]);
                }
            }
        }
        return result;
    }

}
