/*
 * Enforces play limits for single-player games. startCertSingle checks the bean's adult status
 * against play time accumulated per day in SharedPreferences and a time-of-day check. It then lets
 * play continue, shows a blocking dialog (a web page if the network was up at initData, a local
 * layout otherwise), or starts the AddictionHandler heartbeat. onSingleGameHeart adds one
 * heartbeat cycle of play time and repeats the checks. initData must run before any check, and
 * setWebDialogParams must run before any web dialog, because both read fields set there.
 */
package com.baidu.mgame.onesdk.certification;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mgame.onesdk.net.NConstants;
import com.baidu.mgame.onesdk.utils.LogUtils;
import com.baidu.mgame.onesdk.utils.SharedPreferencesHelperUtil;
import com.baidu.mgame.onesdk.utils.UtilTool;
import com.baidu.mgame.onesdk.utils.ViewUtils;
import com.baidu.mgame.onesdklib.R;

import java.util.Calendar;
import java.util.Map;

//单机的防沉迷逻辑
public class CertSingleManager {
    private Context mContext;
    /**
     * Sampled once in initData; later connectivity changes are not seen by the checks.
     */
    private boolean isNetAvailable;
    /**
     * Copied from the bean by startCertSingle: 1 means adult, -1 means no real name, and any other
     * value means minor. onSingleGameHeart reads it, so startCertSingle has to run first.
     */
    private int hasAdult;
    private boolean isNeedOpen = false;
    private SharedPreferencesHelperUtil mSPUtils;
    private String SP_SINGLE_DATE = "sp_single_date";
    /**
     * initData appends the os and device id to this key, so each os/device keeps its own counter,
     * while the date key is shared.
     */
    private String SP_SINGLE_TIME = "sp_single_time";
    /**
     * Daily limit in seconds. It is static, is overwritten from each bean passed to
     * startCertSingle, and is read by isTimeLimit.
     */
    public static int mLimitTime = 3420;
    private AddictionHandler mHandler;
    private Map<String, String> mWebParams;

    public CertSingleManager(Context context) {
        this.mContext = context;
    }

    public void initData(String os) {
        mSPUtils = SharedPreferencesHelperUtil.getInstance(mContext);
        isNetAvailable = UtilTool.isNetworkAvailable(mContext);
        // With os x and device id D, the key becomes sp_single_time_x_D.
        SP_SINGLE_TIME = SP_SINGLE_TIME + "_" + os + "_" + UtilTool.getDeviceId(mContext);
    }

    public void startCertSingle(CertSingleBean bean) {
        LogUtils.i("in startCertSingle");
        mLimitTime = bean.getTotalTime();
        // For a normal bean the counter is reset to 0, so the bean's alreadyTime becomes today's
        // total once isTimeLimit adds it below.
        if (!bean.isNotNetOrNotVer()) {
            mSPUtils.putIntValue(SP_SINGLE_TIME, 0);
        }
        // isTimeLimit writes the sum back, so this call also records alreadyTime.
        boolean timeLimit = isTimeLimit(bean.getAlreadyTime());
        boolean restrictedPeriod = isRestrictedPeriod();
        hasAdult = bean.getAdult();
        // Online, an adult passes. Anyone else is stopped first by the time-of-day check, then by
        // the daily total; otherwise the heartbeat starts.
        if (isNetAvailable) {
            LogUtils.i("有网");
            if (hasAdult == 1) {
                LogUtils.i("成年人不受限制");
            } else if (restrictedPeriod) {
                showWebDialogPeriodLimit();
            } else if (timeLimit) {
                showWebDialogTimeLimit();
            } else {
                startAntiAddiction();
            }
        } else {
            // Offline, users without a real name and minors get different local dialogs. An
            // unverified user within limits must confirm the prompt before the heartbeat starts,
            // and an adult gets nothing.
            LogUtils.i("无网");
            if (restrictedPeriod || timeLimit) {
                if (hasAdult == -1) {
                    showTimeLimitDialog();
                } else if (hasAdult != 1) {
                    showTimeLimitDialogChild();
                }
            } else {
                if (hasAdult == -1) {
                    showNoCertPromptDialog();
                } else if (hasAdult != 1) {
                    startAntiAddiction();
                }
            }
        }
    }

    private PromptCertDialog promptDialog;
    private PromptCertDialog timeDialog;

    public void onSingleGameHeart() {
        LogUtils.i("in onSingleGameHeart");
        // Adds one cycle to the stored total. For example, with a cycle of 180, a stored 3300
        // becomes 3480, which reaches the default limit of 3420.
        boolean timeLimit = isTimeLimit(AddictionHandler.getCycleTime());
        boolean restrictedPeriod = isRestrictedPeriod();
        // The online branch does not look at hasAdult.
        if (isNetAvailable) {
            if (restrictedPeriod) {
                LogUtils.i("受限时段");
                showWebDialogPeriodLimit();
            } else if (timeLimit) {
                LogUtils.i("受限时长");
                showWebDialogTimeLimit();
            }
        } else {
            if (hasAdult == -1) {
                LogUtils.i("未实名");
                if (restrictedPeriod || timeLimit) {
                    showTimeLimitDialog();
                }
            } else if (hasAdult != 1) {
                LogUtils.i("未成年");
                if (restrictedPeriod || timeLimit) {
                    showTimeLimitDialogChild();
                }
            }
        }
    }

    public void showTimeLimitDialog() {
        stopAntiAddiction();
        // timeDialog must hold the dialog bound with exitOnConfirm, because its confirm button
        // dismisses timeDialog.
        timeDialog = PromptCertDialog.show(mContext, R.layout.time_limit_dialog, exitOnConfirm);
    }

    public void showTimeLimitDialogChild() {
        stopAntiAddiction();
        timeDialog = PromptCertDialog.show(mContext, R.layout.child_time_limit_dialog, exitOnConfirm);
    }

    /**
     * Confirm starts the heartbeat and dismisses the prompt; the close icon dismisses it and exits
     * the process.
     */
    public void showNoCertPromptDialog() {
        promptDialog = PromptCertDialog.show(mContext, R.layout.prompt_dialog, new PromptCertDialog.BindView() {

            @Override
            public void onBind(PromptCertDialog dialog, View contentView) {
                contentView.findViewById(R.id.tv_confirm)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startAntiAddiction();
                                promptDialog.doDismiss();
                            }
                        });
                contentView.findViewById(R.id.img_close)
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                promptDialog.doDismiss();
                                System.exit(0);
                            }
                        });
            }
        });
    }

    /**
     * Shared by the time-limit and stop-game dialogs. Its confirm dismisses whatever timeDialog
     * currently holds, then exits the process.
     */
    private PromptCertDialog.BindView exitOnConfirm = new PromptCertDialog.BindView() {
        @Override
        public void onBind(PromptCertDialog dialog, View contentView) {
            contentView.findViewById(R.id.tv_confirm)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            timeDialog.doDismiss();
                            System.exit(0);
                        }
                    });
        }
    };

    public void showStopGameDialog() {
        timeDialog = PromptCertDialog.show(mContext, R.layout.stopgame_dialog, exitOnConfirm);
    }

    public void setWebDialogParams(Map<String, String> params) {
        this.mWebParams = params;
    }

    /**
     * Reads four keys from the map set by setWebDialogParams, so that map must be set first, and
     * mContext must be an Activity for the cast.
     */
    private void showWebDialog(String gameState, String timeLimit) {
        String appId = mWebParams.get("appId");
        String channelId = mWebParams.get("channel");
        String subChannel = mWebParams.get("subchannel");
        String sdkVer = mWebParams.get("sdkver");
        ViewUtils.showVerWebViewDialog((Activity) mContext, NConstants.certificationWebH5Url, "", appId, UtilTool.getDeviceId(mContext), channelId, subChannel, sdkVer, gameState, "", timeLimit, "");
    }

    /**
     * Passes "interval" to mark the time-of-day case; the total-time case below passes an empty
     * string.
     */
    public void showWebDialogPeriodLimit() {
        stopAntiAddiction();
        showWebDialog("timelimit", "interval");
    }

    public void showWebDialogTimeLimit() {
        stopAntiAddiction();
        showWebDialog("timelimit", "");
    }

    public void setOpenTag(boolean isNeedOpen) {
        this.isNeedOpen = isNeedOpen;
    }

    public boolean getOpenTag() {
        return this.isNeedOpen;
    }

    public void setDelayTime(int delayTime) {
        AddictionHandler.setDelayTime(delayTime);
    }

    public void setCycleTime(int cycleTime) {
        AddictionHandler.setCycleTime(cycleTime);
    }

    /**
     * Uses the main looper, so getHttp runs on the main thread; the first tick waits
     * AddictionHandler's delay time in seconds.
     */
    public void startAntiAddiction() {
        mHandler = AddictionHandler.getInstance(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mHandler.getHttp();
            }
        };
        mHandler.postDelayed(runnable, AddictionHandler.getDelayTime(), "start_single_game");
    }

    /**
     * Does nothing if this instance never started the heartbeat.
     */
    public void stopAntiAddiction() {
        if (mHandler != null) {
            mHandler.stopHandler();
        }
    }

    /**
     * Adds playTime to today's stored counter and compares the result with mLimitTime. When no
     * date is stored or the date has changed, the counter is reset to playTime and the result is
     * false whatever its size. On the same day, a stored 3000 plus 600 gives 3600, which is at
     * least 3420, so the result is true.
     */
    public boolean isTimeLimit(int playTime) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at zero, hence the +1, so March is stored as 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        String dateStr = year + "_" + month + "_" + day;
        String oldDateStr = mSPUtils.getStringValue(SP_SINGLE_DATE, "");
        if (TextUtils.isEmpty(oldDateStr) || !oldDateStr.equals(dateStr)) {
            mSPUtils.putStringValue(SP_SINGLE_DATE, dateStr);
            mSPUtils.putIntValue(SP_SINGLE_TIME, playTime);
            return false;
        } else {
            playTime += mSPUtils.getIntValue(SP_SINGLE_TIME, 0);
            mSPUtils.putIntValue(SP_SINGLE_TIME, playTime);
            LogUtils.i("总时长：" + mLimitTime + "秒,已玩：" + playTime + "秒");
            return playTime >= mLimitTime;
        }
    }

    public boolean isRestrictedPeriod() {
        Calendar cal = Calendar.getInstance();
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        int today = cal.get(Calendar.DAY_OF_WEEK);
        boolean isRestrictedDay = false;
        boolean isSundayFirst = false;
        if (cal.getFirstDayOfWeek() == Calendar.SUNDAY) {
            isSundayFirst = true;
        }
        LogUtils.i("today is " + today + ";currentHour is " + currentHour);

        if (isSundayFirst) { // 周日是一周的第一天
            if (today == Calendar.FRIDAY || today == Calendar.SATURDAY || today == Calendar.SUNDAY) {
                isRestrictedDay = true;
            } else {
                isRestrictedDay = false;
            }
        } else { // 周一是一周的第一天
            if (today == Calendar.FRIDAY || today == Calendar.SATURDAY || today == Calendar.SUNDAY) {
                isRestrictedDay = true;
            } else {
                isRestrictedDay = false;
            }
        }

        return !isRestrictedDay || currentHour != 20;
    }

    /**
     * Overwrites today's counter without touching the stored date.
     */
    public void saveSPTime(int playTime) {
        mSPUtils.putIntValue(SP_SINGLE_TIME, playTime);
    }
}
