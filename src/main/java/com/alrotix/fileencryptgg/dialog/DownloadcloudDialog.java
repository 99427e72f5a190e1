/*
 * Progress dialog for a cloud download. The caller pushes progress, rate and time text through the
 * setters while the dialog is shown, and the cancel button notifies the caller and closes the
 * dialog. The setters only update views, so progress values should be on the same scale as the
 * value passed to setProgressMax.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrotix.fileencryptgg.R;

/*
    下载云端文件的弹窗
 */
public class DownloadcloudDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private TextView mTextRate;
    private TextView mTextTime;
    private ProgressBar mBar;
    private Button mButtonCancel;

    /**
     * The nested no-argument interface declared below, not View.OnClickListener.
     */
    private OnClickListener onClickListener;

    public DownloadcloudDialog(Context context) {
        super(context);
        mContext=context;
        initview();
    }

    private void initview(){
        // requestWindowFeature has to be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_download_cloud_dialog);

        mTextRate=(TextView)findViewById(R.id.textrate);
        mTextTime=(TextView)findViewById(R.id.texttime);
        mBar=(ProgressBar)findViewById(R.id.progressBar);
        mButtonCancel=(Button)findViewById(R.id.btnCancel);
        mButtonCancel.setOnClickListener(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00ff00));
    }

    public void setProgressMax(int max){
        mBar.setMax(max);
    }

    public void setProgress(int progress){
        mBar.setProgress(progress);
    }

    public void setTextRate(String rate){
        mTextRate.setText(rate);
    }

    public void setTextTime(String time){
        mTextTime.setText(time);
    }

    public void setCancelClickListener(OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on cancel even when no listener is set.
        if (v.getId()==R.id.btnCancel){
            if (onClickListener!=null){
                onClickListener.onClick();
            }
            dismiss();
        }
    }

    public interface OnClickListener{
        void onClick();
    }
}
