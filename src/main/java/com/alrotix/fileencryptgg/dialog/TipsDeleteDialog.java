/*
 * Shows a confirm or cancel dialog with settable title, message and button texts, plus an optional
 * checkbox area about also deleting a cloud file. Either button calls its listener, if set, and
 * then dismisses the dialog. Because the listener runs before dismissal, an onConfirm handler can
 * still read the checkbox through getIsDeleteCloudFile. The constructor builds all views, so the
 * setters work right after construction.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alrotix.fileencryptgg.R;

public class TipsDeleteDialog extends Dialog implements View.OnClickListener {
    private Button mBtnCancel;
    private Button mBtnconfirm;
    private ConfirmClickListener listener;
    private CancelClickListener cancellistener;
    private String[] typearr;
    private TextView mTexttips;
    private int type = 0;
    private TextView text_title;
    private CheckBox box;
    private Context mContext;
    private View layoutDeleteTip;

    public void setConfirmClickListener(ConfirmClickListener listener) {
        this.listener = listener;
    }

    public void setCancelClickListener(CancelClickListener cancellistener) {
        this.cancellistener = cancellistener;
    }

    public TipsDeleteDialog(Context context) {
        super(context);
        this.mContext = context;
        // initdata runs before initview, but neither depends on the other.
        initdata();
        initview();
    }

    private void initdata() {
        typearr = mContext.getResources().getStringArray(R.array.typearr);
    }

    private void initview() {
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.layout_tips_delete_dialog);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnconfirm = findViewById(R.id.btn_confirm);
        mBtnconfirm.setOnClickListener(this);
        text_title = findViewById(R.id.text_title);
        mTexttips = findViewById(R.id.text_foldername);
        box = findViewById(R.id.box);
        layoutDeleteTip = findViewById(R.id.layout_tip);
    }

    /**
     * Reads the checkbox directly. Its value is whatever setDeleteTip set, unless the user has
     * toggled it since.
     */
    public boolean getIsDeleteCloudFile() {
        return box.isChecked();
    }

    /**
     * Showing the tip also checks the box, and hiding it unchecks the box. For example,
     * setDeleteTip(false) makes getIsDeleteCloudFile return false unless the hidden box is changed
     * elsewhere.
     */
    public void setDeleteTip(boolean isVisibilation) {
        layoutDeleteTip.setVisibility(isVisibilation ? View.VISIBLE : View.GONE);
        box.setChecked(isVisibilation);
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
     * The text is wrapped in a SpannableString with no spans added, so it displays exactly as
     * given.
     */
    public void setTitle(String text) {
        SpannableString spannableString = new SpannableString(text);
        text_title.setText(spannableString);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel and confirm both notify first and then dismiss, so the dialog always closes after
        // either button.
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
