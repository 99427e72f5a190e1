/*
 * Confirm/cancel prompt with a title, a tips line and, optionally, two images side by side, one
 * loaded from a Uri and one from a path. The caller configures it through the setters and then
 * gets either onConfirm or onCancel. Both buttons dismiss the dialog after notifying. hideImage
 * removes the image row for text-only prompts. The setters use views found in initview, so they
 * work any time after construction.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.activity.GlideApp;
import com.alrotix.fileencryptgg.model.CenterCropRoundCornerTransform;
import com.alrotix.fileencryptgg.tools.AppUtils;

public class ExitsDataDialog extends Dialog implements View.OnClickListener {

    private ConfirmClickListener listener;
    private CancelClickListener cancellistener;
    private TextView text_title;
    private LinearLayout mLayoutimage;
    private TextView mTextorigin;//原图
    private TextView mTextimport;//导入图
    private Button mBtnconfirm;
    private ImageView imageorigin,imageimport;//图

    private String[] typearr;//数组
    private int type=0;

    private Context mContext;
    private TextView mTexttips;

    public ExitsDataDialog(Context context) {
        super(context);
        this.mContext=context;
        initdata();
        initview();
    }

    public void setConfirmClickListener(ConfirmClickListener listener){
        this.listener=listener;
    }

    public void setCancelClickListener(CancelClickListener cancellistener){
        this.cancellistener=cancellistener;
    }

    private void initdata(){
        // Loaded from resources at construction, before initview runs.
        typearr=mContext.getResources().getStringArray(R.array.typearr);
    }

    private void initview(){
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.layout_tips_exits_dialog);
        mLayoutimage=(LinearLayout)findViewById(R.id.layout_images);
        mTextorigin=(TextView)findViewById(R.id.text_origin);
        mTextimport=(TextView)findViewById(R.id.text_import);
        imageorigin=(ImageView)findViewById(R.id.image_origin);
        imageimport=(ImageView)findViewById(R.id.image_import);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        mBtnconfirm=(Button)findViewById(R.id.btn_confirm);
        mBtnconfirm.setOnClickListener(this);

        text_title=(TextView) findViewById(R.id.text_title);
        // The tips text lives in the view with id text_foldername.
        mTexttips=(TextView)findViewById(R.id.text_foldername);
    }

    public void setTips(String tips){
        mTexttips.setText(tips);
    }

    public void hideImage(){
        // GONE also frees the row's space, so the dialog shrinks.
        mLayoutimage.setVisibility(View.GONE);
    }

    /*
        设置图片
     */
    public void setImagepath(Uri uri, String path2){

        // The Uri goes to the origin image and path2 to the import image. Each load shows the
        // loading placeholder until it finishes and the error drawable on failure, then crops to
        // fill and rounds the corners by 5dp converted to pixels.
        GlideApp.with(mContext).load(uri)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.image_loading)
                        .error(R.drawable.image_error)
                        .centerCrop()
                        .transform(new CenterCropRoundCornerTransform(AppUtils.dip2px(imageorigin.getContext(),5f)))).into(imageorigin);
        // Same options as above; the corner radius is again computed from imageorigin's context.
        GlideApp.with(mContext).load(path2)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.image_loading)
                        .error(R.drawable.image_error)
                        .centerCrop()
                        .transform(new CenterCropRoundCornerTransform(AppUtils.dip2px(imageorigin.getContext(),5f)))).into(imageimport);

    }


    public void setTipsGra(int gravity){
        mTexttips.setGravity(gravity);
    }

    public void setConfirmText(String text){
        mBtnconfirm.setText(text);
    }

    public void setTitle(String title){
        // Wrapped in a SpannableString with no spans, so it shows as plain text.
        SpannableString spannableString = new SpannableString(title);
        text_title.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                // The listener is optional, and the dialog is dismissed either way.
                if (listener!=null){
                    listener.onConfirm();
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                if (cancellistener!=null){
                    cancellistener.onCancel();
                }
                dismiss();
                break;
        }
    }

    /**
     * Called only from the cancel button, not when the dialog is closed some other way.
     */
    public interface CancelClickListener{
        void onCancel();
    }

    public interface ConfirmClickListener{
        void onConfirm();
    }
}
