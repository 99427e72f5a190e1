/*
 * Builds the lock-password options dialog. setOpenState switches between a lone open button and
 * the group of change, cancel, email and snake-lock controls. Each button click is passed to the
 * listener the caller registered, and the dialog then closes. The email row's label and the
 * snake-lock checkbox are read from shared preferences once, when the dialog is built, and the
 * checkbox writes each new value straight back to that preference. Listeners are checked at click
 * time, so they can be set at any point before the user taps.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.BLL.SpConfig;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.tools.AppUtils;

/**
 * description：修改登录密码的弹出框
 */

public class FunctionSetLockPswDialog extends Dialog implements View.OnClickListener{

    /**
     * These buttons are shown or hidden as a group by setOpenState, according to whether the lock
     * is on.
     */
    private Button btnOpen,btnChange,btnCancel;
    private RelativeLayout layoutBindEmail, layoutSnakeLock;
    private View viewDivide;
    private TextView textEmail;
    /**
     * Callbacks supplied by the caller. Any of them may stay null, and then its button does
     * nothing when tapped.
     */
    private View.OnClickListener openListener,changeListener,cancelListener,changePhoneListener;

    public void setOpenListener(View.OnClickListener openListener) {
        this.openListener = openListener;
    }

    public void setChangeListener(View.OnClickListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setChangePhoneListener(View.OnClickListener changePhoneListener) {
        this.changePhoneListener = changePhoneListener;
    }

    public FunctionSetLockPswDialog(Context context) {
        super(context);
        // Views are bound here in the constructor, so setOpenState and the setters can be called
        // before show().
        initview();
    }

    private void  initview(){
        setContentView(R.layout.layout_function_setlockpsw_dialog);
        btnOpen=(Button)findViewById(R.id.btn_open);
        btnChange=(Button)findViewById(R.id.btn_change);
        btnCancel=(Button)findViewById(R.id.btn_cancel);
        layoutBindEmail = findViewById(R.id.layoutBindEmail);
        layoutSnakeLock = findViewById(R.id.layoutSnakeLock);
        viewDivide = findViewById(R.id.view_yao);

        textEmail = findViewById(R.id.textEmail);

        btnOpen.setOnClickListener(this);
        btnChange.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        layoutBindEmail.setOnClickListener(this);

        // An empty stored security email picks the label that offers to set one. Any stored value
        // picks the label that offers to change it.
        if (TextUtils.isEmpty(AppUtils.getStringSP(getContext(), SpConfig.SecurityEmail, ""))) {
            textEmail.setText(getContext().getString(R.string.setemailfindpaw));
        } else {
            textEmail.setText(getContext().getString(R.string.changeemail));
        }

        //添加一个手势演示图案的复选框
        CheckBox mSnakeCheckbox = findViewById(R.id.checkboxSnake);
        mSnakeCheckbox.setChecked(AppUtils.getBooleanSP(getContext(), SPKey.SNAKE_LOCK, false));
        // Each toggle is saved at once, so the preference changes even if the dialog is then
        // closed without pressing a button.
        mSnakeCheckbox.setOnCheckedChangeListener((compoundButton, b) -> AppUtils.setBooleanSP(getContext(), SPKey.SNAKE_LOCK, b));

        //背景透明
        Window window = getWindow();
        if(window!=null) {
            // A transparent window background lets the layout's own shape show in place of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 判断是否开启了密码锁
     * @param state
     */
    public void setOpenState(boolean state){
        // true means the lock is on: the open button is hidden and the other controls are shown;
        // false does the reverse. For example, setOpenState(false) leaves only btnOpen visible.
        btnOpen.setVisibility(state?View.GONE:View.VISIBLE);
        btnChange.setVisibility(state?View.VISIBLE:View.GONE);
        btnCancel.setVisibility(state?View.VISIBLE:View.GONE);
        layoutBindEmail.setVisibility(state?View.VISIBLE:View.GONE);
        layoutSnakeLock.setVisibility(state?View.VISIBLE:View.GONE);
        viewDivide.setVisibility(state?View.VISIBLE:View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The caller's listener runs before dismiss, and dismiss sits inside the null check. A
        // button with no listener therefore leaves the dialog open.
        switch (v.getId()){
            case R.id.btn_cancel:
                if(cancelListener!=null){
                    cancelListener.onClick(v);
                    dismiss();
                }
                break;
            case R.id.btn_change:
                if(changeListener!=null){
                    changeListener.onClick(v);
                    dismiss();
                }

                break;
            case R.id.btn_open:
                if(openListener!=null){
                    openListener.onClick(v);
                    dismiss();
                }

                break;
            // The email row is routed to changePhoneListener, not to a separate email callback.
            case R.id.layoutBindEmail:
                if(changePhoneListener!=null){
                    changePhoneListener.onClick(v);
                    dismiss();
                }
                break;
        }
    }
}
