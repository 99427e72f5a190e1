/*
 * Shows the cloud storage panel: whether the cloud service is on, used against total space as text
 * and as a ring progress bar, and a Wi-Fi-only checkbox. Initial state comes from shared
 * preferences (isWIFI defaults to true, isCloud to false). When the cloud is on, sizes come from
 * the StateManager singleton. Each button forwards to a listener the caller sets after
 * construction, and the open button passes the stored on/off state so the caller decides whether
 * to open or close. A click with no listener set does nothing and leaves the dialog open.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alrotix.fileencryptgg.BLL.StateManager;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.dialog.downdialog.load.RingProgressBar;
import com.alrotix.fileencryptgg.tools.AppUtils;

public class CloudDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    private Context context;
    /**
     * Read once in the constructor and used only to restore the checkbox.
     */
    private boolean isWifi;
    private boolean isOpenCloud;
    private RingProgressBar mProgressBar;

    private OnOpenClicklistener openclicklistener;
    private View.OnClickListener payclicklistener;//充值
    private CompoundButton.OnCheckedChangeListener changeListener;//复选框
    private View.OnClickListener asyncclicklistener;//同步数据库
    private View.OnClickListener clearClickListener;//清空数据库
    private Button mBtnopen;
    /**
     * Placeholder kept when the cloud is off, giving the text "--/--".
     */
    private String totalsize="--";
    private String usedsize="--";
    private TextView mTextused;

    public void setOpenClicklistener(OnOpenClicklistener openclicklistener){
        this.openclicklistener=openclicklistener;
    }


    public void setClearClickListener(View.OnClickListener clearClickListener){
        this.clearClickListener=clearClickListener;
    }


    public void setAsyncClicklistener(View.OnClickListener listener){
        this.asyncclicklistener=listener;
    }

    public void setPayClicklistener(View.OnClickListener clicklistener){
        this.payclicklistener=clicklistener;
    }

    public void setCheckChangeListener(CompoundButton.OnCheckedChangeListener listener){
        this.changeListener=listener;
    }

    public CloudDialog(Context context) {
        super(context);
        this.context=context;
        // initdata must come first, because initview reads isWifi and isOpenCloud.
        initdata();
        initview();
    }

    private void initdata(){
        isWifi= AppUtils.getBooleanSP(context,"isWIFI",true);
        isOpenCloud=AppUtils.getBooleanSP(context,"isCloud",false);
    }

    private void initview(){
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.layout_cloud);
        mTextused=(TextView)findViewById(R.id.text_cloud_used);
        mBtnopen = (Button) findViewById(R.id.btn_open);
        mBtnopen.setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        findViewById(R.id.btn_async).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);

        mProgressBar=(RingProgressBar)findViewById(R.id.progress_size);

        CheckBox checkBox=(CheckBox)findViewById(R.id.checkbox_wifi);
        // Attached before setChecked below, so restoring the saved value can fire
        // onCheckedChanged. changeListener is still null during construction, so nothing is
        // forwarded then.
        checkBox.setOnCheckedChangeListener(this);

        if (isOpenCloud){
            mBtnopen.setText(context.getString(R.string.closecloud));
            // Total is scaled by 1024*1024 and used by 1024 before formatting, so the two raw
            // values are in units 1024 apart. For example, total 2 and used 512 both become byte
            // counts, 2097152 and 524288, for readableFileSize.
            totalsize= AppUtils.readableFileSize((long)StateManager.getInstance().getCLOUD_TOTAL_SIZE()*1024*1024L);
            usedsize= AppUtils.readableFileSize((long)StateManager.getInstance().getCLOUD_SIZE()*1024L);
            // Max is total*1024 so the bar shares the used value's unit. Total 2 gives max 2048,
            // and a used value of 512 fills a quarter of the ring.
            mProgressBar.setMax((int)(StateManager.getInstance().getCLOUD_TOTAL_SIZE()*1024));
            // A negative used size is drawn as an empty bar.
            if (StateManager.getInstance().getCLOUD_SIZE()<0){
                mProgressBar.setProgress(0);
            }else {
                mProgressBar.setProgress((int)StateManager.getInstance().getCLOUD_SIZE());
            }

        }else {
            mBtnopen.setText(context.getString(R.string.opencloud));
        }

        // Text is "total/used". Both spans start just past the slash (totalsize.length()+1) and
        // run to the end, so only the used part is shrunk to 70% and colored; for "--/--" that is
        // indices 3 and 4.
        SpannableString spannableString = new SpannableString(totalsize+"/"+usedsize);
        spannableString.setSpan(new RelativeSizeSpan(0.7f), totalsize.length()+1, (totalsize+"/"+usedsize).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A33536")), totalsize.length()+1, (totalsize+"/"+usedsize).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextused.setText(spannableString);

        checkBox.setChecked(isWifi);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // In every case below, the dialog closes only after a listener was called; with no
            // listener set, the click is ignored and the dialog stays open.
            case R.id.btn_clear:
                /*
                    清空数据库
                 */
                if (clearClickListener!=null){
                    clearClickListener.onClick(v);
                    dismiss();
                }
                break;
            case R.id.btn_open:
                /*
                    开启或者允许云端服务
                 */
                if (openclicklistener!=null){
                    // Passes the current saved state, not a toggled one: true means the cloud is
                    // on and the button reads as close.
                    openclicklistener.onClick(isOpenCloud);
                    dismiss();
                }
                break;
            case R.id.btn_pay:
                /*
                    去购买
                 */
                if (payclicklistener!=null){
                    payclicklistener.onClick(v);
                    dismiss();
                }
                break;
            case R.id.btn_async:
                /*
                    同步数据库
                 */
                if (asyncclicklistener!=null){
                    asyncclicklistener.onClick(v);
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Forwards the new checked state unchanged; the isWIFI preference is not written here.
        if (R.id.checkbox_wifi==buttonView.getId()){
            /*
                只在wifi下传输
             */
            if (changeListener!=null){
                changeListener.onCheckedChanged(buttonView,isChecked);
            }
        }
    }

    public interface OnOpenClicklistener{
        void onClick(boolean isOpenCloud);
    }

}
