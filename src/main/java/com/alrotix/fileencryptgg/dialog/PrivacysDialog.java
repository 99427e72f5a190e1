/*
 * Shows a consent dialog that cannot be cancelled, with two panels swapped by buttons. btn_noagree
 * switches from the privacy panel to the retry panel, and btn_review switches back. The agree
 * button runs onAgreeClick and then dismisses the dialog. btn_exit only runs onExitClick and
 * leaves the dialog open. A range of the welcome text is colored orange and tappable, and it runs
 * onPrivacyClick. All three listeners are read at click time, so they can be set after
 * construction.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrotix.fileencryptgg.R;

public class PrivacysDialog extends Dialog {
    /**
     * Each listener may be null. Every call site checks for null before calling onClick.
     */
    protected OnPrivacyDialogClickListener onExitClick;
    protected OnPrivacyDialogClickListener onAgreeClick;
    protected OnPrivacyDialogClickListener onPrivacyClick;

    protected RelativeLayout mLayoutre;
    protected RelativeLayout mLayoutwarm;

    protected Context mContext;
    protected Resources resources;

    public void setOnPrivacyClik(OnPrivacyDialogClickListener onPrivacyClick) {
        this.onPrivacyClick = onPrivacyClick;
    }

    public void setOnExitClik(OnPrivacyDialogClickListener onExitClick) {
        this.onExitClick = onExitClick;
    }

    public void setOnAgreeClik(OnPrivacyDialogClickListener onAgreeClick) {
        this.onAgreeClick = onAgreeClick;
    }

    public PrivacysDialog(Context context) {
        super(context);
        this.mContext = context;
        resources = mContext.getResources();
        // initView runs from the constructor, so a subclass override executes before that
        // subclass's own field initializers.
        this.initView(this.mContext);
    }

    protected void initView(Context context) {
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy_layout);

        Window dialogWindow = getWindow();
        dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // Back presses and outside taps cannot close the dialog. Only the agree button dismisses
        // it here.
        setCancelable(false);

        dialogWindow.setBackgroundDrawable(new ColorDrawable(0xFF00));

        mLayoutre = findViewById(R.id.layoutretry);
        mLayoutwarm = findViewById(R.id.layout_warmprivacy);

        findViewById(R.id.btn_noagree).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutre.setVisibility(android.view.View.VISIBLE);
                mLayoutwarm.setVisibility(android.view.View.GONE);
            }
        });


        findViewById(R.id.button).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss(), so it sees the dialog still showing.
                if (onAgreeClick != null) onAgreeClick.onClick();
                dismiss();
            }
        });

        findViewById(R.id.btn_review).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutre.setVisibility(android.view.View.GONE);
                mLayoutwarm.setVisibility(android.view.View.VISIBLE);
            }
        });

        findViewById(R.id.btn_exit).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss() here: the exit listener decides what happens to the dialog.
                if (onExitClick != null) onExitClick.onClick();
            }
        });


        TextView textView=findViewById(R.id.text_privacy);
        // The builder starts empty, so offsets 12 to 27 index into the welcometips1 text alone.
        // That string must be at least 27 characters long, or setSpan throws.
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder();
        //欢迎文字
        spannableStringBuilder.append(resources.getString(R.string.welcometips1));
        //隐私政策
        spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        //跳转到隐私政策页
                        if(onPrivacyClick!=null)
                            onPrivacyClick.onClick();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);//不显示下划线
                    }
                }
                ,12,27
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The orange color span covers the same 12 to 27 range as the clickable span, because
        // updateDrawState there sets no color. EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge out of both spans.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF982D")),12,27,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setHighlightColor(Color.parseColor("#00000000"));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
    }


    public interface OnPrivacyDialogClickListener {
        void onClick();
    }
}
