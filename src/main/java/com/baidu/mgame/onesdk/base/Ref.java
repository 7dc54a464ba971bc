/*
 * Dispatches calls by name to public methods of the runtime class, either with no arguments or
 * with a single Map argument. The typed wrappers cast the returned value. They fall back to false,
 * null or -1 when the method is missing, throws, returns null or returns another type. The
 * callFunction variants post the call to the activity's UI thread and discard the result, so init
 * must set activity first.
 */
package com.baidu.mgame.onesdk.base;

import android.app.Activity;

import com.baidu.mgame.onesdk.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.Map;

public class Ref {
    /**
     * Set by init(Activity). callFunction uses it to reach the UI thread, so it must be non-null
     * before any callFunction call.
     */
    public Activity activity;

    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * Checks the Map overload first, then the no-argument one. getMethod sees inherited public
     * methods too, so isSupportFunction("onResume") is true for every Pre subclass even if the
     * subclass leaves that method empty.
     */
    public boolean isSupportFunction(String function) {
        try {
            getClass().getMethod(function, Map.class);
            return true;
        } catch (NoSuchMethodException e) {
            try {
                getClass().getMethod(function);
                return true;
            } catch (NoSuchMethodException e2) {
                return false;
            }
        }
    }

    public void callFunction(final String function) {
        // The call runs later on the UI thread. Its result and any failure are only logged inside
        // callObjectFunction.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                callObjectFunction(function);
            }
        });
    }

    public void callFunction(final String function, final Map params) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callObjectFunction(function, params);
            }
        });
    }

    public boolean callBooleanFunction(String function) {
        Object object = callObjectFunction(function);
        if (object != null) {
            try {
                // A non-Boolean result throws ClassCastException, which is caught here, so the
                // caller gets false.
                return (Boolean) object;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("ERROR", e.getMessage());
            }
        }
        return false;
    }

    public boolean callBooleanFunction(String function, Map params) {
        Object object = callObjectFunction(function, params);
        if (object != null) {
            try {
                return (Boolean) object;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("ERROR", e.getMessage());
            }
        }
        return false;
    }

    public String callStringFunction(String function) {
        Object object = callObjectFunction(function);
        if (object != null) {
            try {
                return (String) object;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("ERROR", e.getMessage());
            }
        }
        return null;
    }

    public String callStringFunction(String function, Map params) {
        Object object = callObjectFunction(function, params);
        if (object != null) {
            try {
                return (String) object;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("ERROR", e.getMessage());
            }
        }
        return null;
    }

    public int callIntFunction(String function) {
        Object object = callObjectFunction(function);
        if (object != null) {
            try {
                // Only a boxed Integer passes the cast. A Long or any other type yields -1, the
                // same value a method that really returns -1 produces.
                return (Integer) object;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("ERROR", e.getMessage());
            }
        }
        return -1;
    }

    public int callIntFunction(String function, Map params) {
        Object object = callObjectFunction(function, params);
        if (object != null) {
            try {
                return (Integer) object;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("ERROR", e.getMessage());
            }
        }
        return -1;
    }

    public float callFloatFunction(String function) {
        Object object = callObjectFunction(function);
        if (object != null) {
            try {
                // A primitive float return arrives as Float and passes. A double arrives as
                // Double, fails the cast and gives -1.
                return (Float) object;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("ERROR", e.getMessage());
            }
        }
        return -1;
    }

    public float callFloatFunction(String function, Map params) {
        Object object = callObjectFunction(function, params);
        if (object != null) {
            try {
                return (Float) object;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("ERROR", e.getMessage());
            }
        }
        return -1;
    }

    private Object callObjectFunction(String function) {
        try {
            // Resolves only a public zero-parameter method on the runtime class. An unknown name
            // throws NoSuchMethodException, which is logged and turns into null.
            Method method = getClass().getMethod(function);
            if (method != null) {
                // Exceptions thrown by the target arrive wrapped in InvocationTargetException and
                // are caught below. Void methods also yield null.
                return method.invoke(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("ERROR", e.getMessage());
        }
        return null;
    }

    private Object callObjectFunction(String function, Map params) {
        try {
            // Matches only a parameter declared exactly as Map, not HashMap or another subtype.
            // params itself is passed through as is, even when null.
            Method method = getClass().getMethod(function, Map.class);
            if (method != null) {
                return method.invoke(this, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("ERROR", e.getMessage());
        }
        return null;
    }
}
