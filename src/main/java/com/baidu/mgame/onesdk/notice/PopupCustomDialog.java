/*
 * Builds a centred, full-width dialog for either a privacy notice or a general notice, choosing
 * one of two layouts by type. setRootView must run before setContentView and show. It inflates the
 * layout and wires the agree button to this dialog's onClick. It also turns the content text into
 * coloured, clickable links around 《…》 titles through popupContentBuilding. Pressing agree
 * dismisses the dialog and then runs the DialogCallBack given to setDialogCallBack. In the privacy
 * layout, an optional disagree button ends the process instead.
 */
package com.baidu.mgame.onesdk.notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mgame.onesdk.utils.ViewUtils;
import com.baidu.mgame.onesdklib.R;

public class PopupCustomDialog extends Dialog implements View.OnClickListener {

    /**
     * Layout selectors for setRootView: PRIVACY inflates the privacy layout with its disagree
     * button, and any other value (NOTICEPOPUP here) inflates the notice layout.
     */
    public static final int PRIVACY = 100001;
    public static final int NOTICEPOPUP = 100002;
    /**
     * Only this exact value shows the disagree button; anything else hides it, including the empty
     * string that the short setRootView overload passes.
     */
    public static final String SHOW_DISAGREE_BTN = "1";

    /**
     * Holds the view inflated by the last setRootView call.
     */
    public View rootView;
    public DialogCallBack dialogCallBack;

    public void setDialogCallBack(DialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
    }

    interface DialogCallBack {
        void onCallBack();
    }

    /**
     * Only this constructor sets the owner activity, which setRootView hands to the link spans for
     * opening their pages; with the other constructors getOwnerActivity() returns null.
     */
    protected PopupCustomDialog(Activity activity) {
        super(activity, R.style.dialog);
        setOwnerActivity(activity);
    }

    protected PopupCustomDialog(Context context, boolean cancelable,
                                DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected PopupCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the theme's window background so only the inflated layout's own drawing is
        // visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 展示弹窗
     */
    @Override
    public void show() {
        // The window is sized after super.show(): centred, full width and as tall as its content,
        // with the decor view's padding zeroed so MATCH_PARENT is not inset by it.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }


    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    public View setRootView(int rootViewType, String title, String content, String url) {
        return setRootView(rootViewType, title, content, url, "", "");
    }

    /**
     * For PRIVACY, showDisagreeBtn must not be null, since equals is called on it. Both layouts
     * must contain the privacy_agree_btn, privacy_content and privacy_title views, or the lookups
     * below return null and the calls on them throw.
     */
    public View setRootView(int rootViewType, String title, String content, String url, String userRulesUrl, String showDisagreeBtn
    ) {

        if (rootViewType == PRIVACY) {
            rootView = getLayoutInflater().inflate(R.layout.privacy_dialog, null);
            Button btn = rootView.findViewById(R.id.privacy_disagree_btn);
            if ((showDisagreeBtn.equals(SHOW_DISAGREE_BTN))) {
                btn.setVisibility(View.VISIBLE);
            } else {
                btn.setVisibility(View.GONE);
            }
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disagreeing terminates the whole process with status 0 rather than
                    // dismissing the dialog.
                    System.exit(0);
                }
            });
        } else {
            rootView = getLayoutInflater().inflate(R.layout.notice_popout_dialog, null);
        }
        View agreeBtn = rootView.findViewById(R.id.privacy_agree_btn);
        // Routes the agree button to onClick below, which dismisses the dialog and then fires
        // dialogCallBack.
        agreeBtn.setOnClickListener(this);
        TextView contentTv = rootView.findViewById(R.id.privacy_content);
        TextView titleTv = rootView.findViewById(R.id.privacy_title);
        // An IndexOutOfBoundsException while building the content (a 《 with no 》 after it) is
        // swallowed, and the dialog still shows with its title.
        try {
            titleTv.setText(title);
            popupContentBuilding(getOwnerActivity(), contentTv, content, url, userRulesUrl);
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (IndexOutOfBoundsException e) {

        }
        return rootView;
    }

    /**
     * Colours and links at most two 《…》 titles. The first 《 through the first 》 opens url, and a
     * later 《 through the last 》 opens userRulesUrl. Example: in "A《B》C《D》" the first pair sits at
     * 1 and 3, giving span [1, 4) over 《B》, and the last pair at 5 and 7, giving [5, 8) over 《D》.
     * With three titles, the middle one stays plain.
     */
    public static void popupContentBuilding(final Activity activity, final TextView contentTv, final String content,
                                            final String url, final String userRulesUrl) throws RuntimeException {
        // Null, empty, or shorter than three characters leaves the TextView's existing text
        // untouched.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (content.length() < 3) {
            return;
        }
        final String point1 = "《";
        final String point2 = "》";
        int subscript1_first = content.indexOf(point1);
        int subscript2_first = content.indexOf(point2);
        int subscript1_last = content.lastIndexOf(point1);
        int subscript2_last = content.lastIndexOf(point2);

        // Without any 《 the text is set as plain content with no links.
        if (subscript1_first < 0) {
            contentTv.setText(content);
            return;
        }
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#28A2FF"));
        spannableString.setSpan(colorSpan, subscript1_first, subscript2_first + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextClickableSpan(activity, url), subscript1_first, subscript2_first + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Equal first and last indexes mean there is a single 《, so only one link is made.
        if (subscript1_first != subscript1_last) {
            colorSpan = new ForegroundColorSpan(Color.parseColor("#28A2FF"));
            spannableString.setSpan(colorSpan, subscript1_last, subscript2_last + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextClickableSpan(activity, userRulesUrl), subscript1_last, subscript2_last + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what lets taps on the ClickableSpans reach their onClick.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTv.setText(spannableString);
    }

    /**
     * Clickable span that opens its url in an H5 web view dialog on the stored activity; its
     * cancel callback does nothing.
     */
    static class TextClickableSpan extends ClickableSpan {
        private String url;
        private Activity activity;

        public TextClickableSpan(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only underlining is turned off; the link colour comes from the ForegroundColorSpan
            // set over the same range.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            ViewUtils.showH5WebViewDialogNothing(activity, url, new PopupUtil.H5ShowCallBack() {
                @Override
                public void onCancelShow() {
                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        // The callback runs after dismiss() is called, and a null callback just closes the dialog.
        dismiss();
        if (dialogCallBack != null) {
            dialogCallBack.onCallBack();
        }
    }

}
