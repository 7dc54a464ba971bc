/*
 * Base dialog for the SDK's prompts. The one-argument constructor applies the library's dialog
 * style, and onStart makes the window background transparent, so only the content layout's own
 * background shows.
 */
package com.baidu.mgame.onesdk.certification;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.baidu.mgame.onesdklib.R;

public class CustomDialog extends Dialog {
    protected CustomDialog(Context context) {
        super(context, R.style.dialog);
    }

    protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
