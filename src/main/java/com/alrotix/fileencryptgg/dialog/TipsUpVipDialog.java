/*
 * Shows a confirm or cancel dialog with settable title, message and button texts, built from
 * layout_tips_upvip_dialog. Each button calls its listener, if one is set, and then always
 * dismisses the dialog. The constructor creates every view, so setters can be called at any point
 * after construction.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrotix.fileencryptgg.R;

public class TipsUpVipDialog extends Dialog implements View.OnClickListener {
    private Button mBtnCancel;
    private Button mBtnconfirm;
    private ConfirmClickListener listener;
    private CancelClickListener cancellistener;
    private String[] typearr;
    private TextView mTexttips;
    private int type = 0;
    private TextView text_title;
    private Context mContext;

    public void setConfirmClickListener(ConfirmClickListener listener) {
        this.listener = listener;
    }

    public void setCancelClickListener(CancelClickListener cancellistener) {
        this.cancellistener = cancellistener;
    }

    public TipsUpVipDialog(Context context) {
        super(context);
        this.mContext = context;
        initdata();
        initview();
    }

    private void initdata() {
        typearr = mContext.getResources().getStringArray(R.array.typearr);
    }

    private void initview() {
        // A ColorDrawable of 0 is transparent, so only the layout's own shapes are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.layout_tips_upvip_dialog);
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
     * Unlike the other tips dialogs, the title is set as a plain String without a SpannableString
     * wrapper. The displayed result is the same.
     */
    public void setTitle(String text) {
        text_title.setText(text);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel and confirm both notify the listener before dismiss(), so handlers run while the
        // dialog is still showing.
        if (id == R.id.btn_cancel) {
            if (cancellistener != null) {
                cancellistener.onCancel();
            }
            dismiss();
        } else if (id == R.id.btn_confirm) {
            if (listener != null) {
                listener.onConfirm();
            }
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
