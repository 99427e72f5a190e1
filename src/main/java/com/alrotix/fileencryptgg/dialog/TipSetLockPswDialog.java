/*
 * Shows a prompt that cannot be cancelled, with two buttons bound through view binding. The close
 * button calls the cancel listener and the set-lock button calls the confirm listener. Each button
 * then dismisses the dialog, and either listener may be left null.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.databinding.LayoutTipsSetlockpswDialogBinding;

/**
 * @description 设置锁提示对话框
 */
public class TipSetLockPswDialog extends Dialog implements View.OnClickListener {

    private LayoutTipsSetlockpswDialogBinding binding;
    private ConfirmClickListener confirmClickListener;
    private CancelClickListener cancelClickListener;
    private Context mContext;

    public void setCancelClickListener(CancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public void setConfirmClickListener(ConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }


    public TipSetLockPswDialog(Context context) {
        super(context);
        this.mContext = context;
        initview();
    }

    private void initview() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflating with the dialog's own inflater and passing getRoot to setContentView makes the
        // binding fields point at the views actually displayed.
        this.binding = LayoutTipsSetlockpswDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Back presses and outside taps cannot close the dialog, so one of the two buttons is the
        // only way out.
        setCancelable(false);
        binding.btnClose.setOnClickListener(this);
        binding.btnSetLock.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The binding's button fields carry these R.id values, so comparing ids tells the two
        // clicks apart.
        if (id == R.id.btn_close) {
            if (cancelClickListener != null) cancelClickListener.onCancel();
            dismiss();
        } else if (id == R.id.btn_setLock) {
            if (confirmClickListener != null) confirmClickListener.onConfirm();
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
