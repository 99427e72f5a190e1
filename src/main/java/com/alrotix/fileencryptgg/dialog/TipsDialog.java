/*
 * Shows a confirm or cancel dialog with settable title, message and button texts. Each button
 * calls its listener, if set, and then closes the dialog only while isDismiss is true. Callers
 * that turn off auto-dismiss with setDismiss(false) must close the dialog themselves, for example
 * inside onConfirm after a check passes.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrotix.fileencryptgg.R;

public class TipsDialog extends Dialog implements View.OnClickListener {
    private Button mBtnCancel;
    private Button mBtnconfirm;
    private ConfirmClickListener listener;
    private CancelClickListener cancellistener;
    private String[] typearr;
    private TextView mTexttips;
    private int type = 0;
    private TextView text_title;
    /**
     * Defaults to true, so the dialog closes on either button unless setDismiss(false) is called.
     */
    private boolean isDismiss = true;//按钮被点击是否自动消失类
    private Context mContext;

    public void setConfirmClickListener(ConfirmClickListener listener) {
        this.listener = listener;
    }

    public void setCancelClickListener(CancelClickListener cancellistener) {
        this.cancellistener = cancellistener;
    }

    public TipsDialog(Context context) {
        super(context);
        this.mContext = context;
        initdata();
        initview();
    }

    private void initdata() {
        typearr = mContext.getResources().getStringArray(R.array.typearr);
    }

    private void initview() {
        // A ColorDrawable of 0 is transparent, leaving only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.layout_tips_dialog);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnconfirm = findViewById(R.id.btn_confirm);
        mBtnconfirm.setOnClickListener(this);
        text_title = findViewById(R.id.text_title);
        mTexttips = findViewById(R.id.text_foldername);
    }

    public void setTips(String text) {
        mTexttips.setText(text);
    }

    public void setTipsGra(int gra) {
        mTexttips.setGravity(gra);
    }

    public void setConfirmText(String text) {
        mBtnconfirm.setText(text);
    }

    public void setCancelText(String text) {
        mBtnCancel.setText(text);
    }

    /**
     * No spans are attached, so the title appears exactly as passed.
     */
    public void setTitle(String text) {
        SpannableString spannableString = new SpannableString(text);
        text_title.setText(spannableString);
    }

    /**
     * The flag is read at click time, so it can be changed while the dialog is showing. It affects
     * both buttons equally.
     */
    public void setDismiss(boolean dismiss){
        this.isDismiss=dismiss;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            if (cancellistener != null) {
                cancellistener.onCancel();
            }
            // The listener always runs. Only the closing step depends on isDismiss.
            if(isDismiss)
                dismiss();
        } else if (id == R.id.btn_confirm) {
            if (listener != null) {
                listener.onConfirm();
            }
            if(isDismiss)
                dismiss();
        }
    }

    public interface ConfirmClickListener {
        void onConfirm();
    }

    public interface CancelClickListener {
        void onCancel();
    }
}
