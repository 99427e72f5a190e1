/*
 * Builds a notice dialog for after an import. It cannot be cancelled by tapping outside, and it
 * has a title that defaults to the import-success string, a tips line, a checkbox and two buttons.
 * The confirm and upgrade buttons each call their own ConfirmClickListener if one is set, and then
 * dismiss. Checkbox changes are passed straight on to a listener supplied by the caller. The
 * upgrade button is hidden when Constants.isCamouflagePassword is true at construction time.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.R;

    public class ImportDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        private TextView text_title;
        private TextView mTexttips;
        /**
         * Called by the confirm button.
         */
        private ConfirmClickListener listener;
        /**
         * Called by the upgrade button. It shares the ConfirmClickListener type with the confirm
         * callback.
         */
        private ConfirmClickListener listenerUp;
        private String[] typearr;
        private int type=0;
        private Context mContext;

        private CompoundButton.OnCheckedChangeListener changeListener;

        public ImportDialog(Context mContext) {
            super(mContext);
            this.mContext=mContext;
            // initdata runs first and needs only mContext, which is assigned on the line above.
            initdata();
            initview();
        }

        /**
         * 升级模式
         * @param listenerUp
         */
        public void setListenerUp(ConfirmClickListener listenerUp) {
            this.listenerUp = listenerUp;
        }

        public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener changeListener) {
            this.changeListener = changeListener;
        }

        public void setConfirmClickListener(ConfirmClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()){
                case R.id.checkbox:
                    if(changeListener!=null){
                        // The checkbox event is forwarded unchanged, with the same view and
                        // checked value.
                        changeListener.onCheckedChanged(buttonView,isChecked);
                    }
                    break;
            }
        }

        public interface ConfirmClickListener {
            void onConfirm();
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
            setContentView(R.layout.layout_import_dialog);
            //禁止点击屏幕消失
            setCancelable(false);
            View mBtnconfirm=findViewById(R.id.btn_confirm);
            mBtnconfirm.setOnClickListener(this);

            Button btnUp=(Button)findViewById(R.id.btn_up);
            btnUp.setOnClickListener(this);
            // The flag is read only once, here. Changing it later has no effect on a dialog that
            // is already built.
            if(Constants.isCamouflagePassword){
                btnUp.setVisibility(View.GONE);
            }

            CheckBox checkBox=(CheckBox) findViewById(R.id.checkbox);
            checkBox.setOnCheckedChangeListener(this);

            text_title=(TextView)findViewById(R.id.text_title);
            mTexttips=(TextView)findViewById(R.id.text_foldername);

            // This is the default title, and a later setTitle call from the caller replaces it.
            setTitle(mContext.getResources().getString(R.string.importsuccess));
        }


        public void setTips(String tips){
            mTexttips.setText(tips);
        }

        public  void  setTitle(String title){
            // The text is wrapped in a SpannableString with no spans added, so it appears exactly
            // as given.
            SpannableString titleSpannable = new SpannableString(title);
            text_title.setText(titleSpannable);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_confirm:
                    if(listener!=null) {
                        listener.onConfirm();
                    }
                    // Dismiss runs whether or not a listener is set, and always after the callback
                    // has returned.
                    dismiss();
                    break;
                case R.id.btn_up:
                    if(listenerUp!=null) {
                        listenerUp.onConfirm();
                    }
                    dismiss();
                    break;
            }
        }
    }
