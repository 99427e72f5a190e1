/*
 * Shows which network policy applies to downloads and lets the user change it in
 * SelectNetworkActivity. The int stored under SPKey.downloadNetWork maps 0 to the ask text, 1 to
 * abandon and 2 to allow, and any other value leaves the label as laid out. The label is filled in
 * initView and again whenever SelectNetworkActivity returns.
 */
package com.alrotix.fileencryptgg.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.StatusBarUtils;

public class DownLoadSettingActivity extends BaseActivity {
    private TextView funTip;

    @Override
    protected void initView() {
        funTip = (TextView) findViewById(R.id.text_funtip);
        //判断当前模式
        int mStatus= AppUtils.getIntSP(this, SPKey.downloadNetWork);
        switch (mStatus){
            case 0:
                funTip.setText(getString(R.string.ask));
                break;
            case 1:
                funTip.setText(getString(R.string.abandon));
                break;
            case 2:
                funTip.setText(getString(R.string.allow));
                break;
        }
    }

    @Override
    protected void initData() {
        StatusBarUtils.setWindowStatusBarColor(DownLoadSettingActivity.this,R.color.white);
    }

    public void back(View v){
        finish();
    }
    public void openFile(View v){

    }
    public void setNetwork(View v){
        Intent intent=new Intent(this,SelectNetworkActivity.class);
        // Request code 100 is what onActivityResult matches to refresh the label.
        startActivityForResult(intent,100);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_down_load_setting;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rereads the preference for any result code, including a cancel, because the choice is
        // read from storage rather than from the returned Intent.
        if (requestCode==100){
            //判断当前模式
            int mStatus= AppUtils.getIntSP(this, SPKey.downloadNetWork);
            switch (mStatus){
                case 0:
                    funTip.setText(getString(R.string.ask));
                    break;
                case 1:
                    funTip.setText(getString(R.string.abandon));
                    break;
                case 2:
                    funTip.setText(getString(R.string.allow));
                    break;
            }
        }
    }
}
