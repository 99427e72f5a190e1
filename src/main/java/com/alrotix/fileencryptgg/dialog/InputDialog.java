/*
 * Builds a dialog for entering a name, with a title, an edit field and confirm and cancel buttons.
 * Confirm trims the text and rejects it when it is empty or when AppUtils.isLetterDigitOrChinese
 * refuses it; otherwise it passes the name to the registered listener together with type. When
 * Dialog_type is 0, each rejection shows a toast; any other value rejects without a message.
 * Cancel only closes the dialog.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.tools.AppUtils;

    public class InputDialog extends Dialog implements View.OnClickListener {
        private TextView text_title;
        private EditText mEdittext;
        private Button mBtnconfirm;
        private InputDialog.ConfirmClickListener listener;

        private String[] typearr;
        /**
         * type starts at 0 and no shown code changes it, so onConfirm receives 0.
         */
        private int type=0;

        private int Dialog_type=0;
        private Context mContext;
        public InputDialog(Context mContext, int Dialog_type) {
            super(mContext);
            this.mContext=mContext;
            initdata();
            initview();
            // Dialog_type is stored after initview. Only onClick reads it, so the order does no
            // harm.
            this.Dialog_type=Dialog_type;
        }

        public void setConfirmClickListener(InputDialog.ConfirmClickListener listener) {
            this.listener = listener;
        }
        public interface ConfirmClickListener {
            void onConfirm(int type, String filename);
        }

        /**
         * 初始化类型数据
         */
        private  void initdata(){
            typearr=mContext.getResources().getStringArray(R.array.typearr);
        }

        private  void  initview(){
            //避免显示黑色的边框
            this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            setContentView(R.layout.layout_rename_file_dialog);
            View mBtncancel=findViewById(R.id.btn_cancel);
            mBtncancel.setOnClickListener(this);
            mBtnconfirm=(Button)findViewById(R.id.btn_confirm);
            mBtnconfirm.setOnClickListener(this);
            text_title=(TextView)findViewById(R.id.text_title);
            mEdittext=(EditText)findViewById(R.id.edit_foldername);
        }

        public void setFilename(String text){
            mEdittext.setText(text);
        }

        public void setBtnconfirm(String text) {
            this.mBtnconfirm.setText(text);
        }

        public void setEditHint(String text) {
            this.mEdittext.setHint(text);
        }

        public  void  setTitle(String title){
            text_title.setText(title);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_cancel:
                    dismiss();
                    break;
                case R.id.btn_confirm:
                    // The text is trimmed first, so "   " counts as empty and "  abc " is checked
                    // and passed on as "abc".
                    String filename=mEdittext.getText().toString().trim();
                    if(filename.equals("")) {
                        //避免提示弹窗浪费
                        if(Dialog_type==0){
                            Toast.makeText(mContext,mContext.getResources().getString(R.string.filenull),Toast.LENGTH_LONG).show();
                        }
                        // Returning keeps the dialog open so the user can edit the name.
                        return;
                    }

                    if(!AppUtils.isLetterDigitOrChinese(filename)) {
                        //避免提示弹窗浪费
                        if(Dialog_type==0) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.filecharector), Toast.LENGTH_LONG).show();
                        }
                        return;
                    }

                    // Confirm does not dismiss. The dialog stays open after onConfirm unless the
                    // listener closes it.
                    if(listener!=null) {
                        listener.onConfirm(type,filename);
                    }
                    break;
            }
        }
    }
