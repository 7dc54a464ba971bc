/*
 * Builds and shows the dialog in one call: show inflates the layout, lets the caller wire its
 * views through BindView, then displays it.
 */
package com.baidu.mgame.onesdk.certification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A non-cancelable anti-addiction dialog showing one layout, whose views the caller binds.
 */
public class PromptCertDialog extends CustomDialog {

    public interface BindView {
        void onBind(PromptCertDialog dialog, View contentView);
    }

    private PromptCertDialog(Context context) {
        super(context);
    }

    public static PromptCertDialog show(Context context, int layoutId, BindView bindView) {
        PromptCertDialog dialog = new PromptCertDialog(context);
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        // Binding runs before show, so the listeners are in place when the dialog appears; the
        // dialog is passed in so a listener can call doDismiss.
        bindView.onBind(dialog, contentView);
        dialog.show();
        return dialog;
    }

    public void doDismiss() {
        dismiss();
    }
}
