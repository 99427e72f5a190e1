/*
 * Shows the about screen: initView fills the version label once the layout from getLayoutId is
 * set, and back closes the screen.
 */
package com.alrotix.fileencryptgg.activity;

import android.view.View;
import android.widget.TextView;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.tools.AppUtils;

public class AboutActivity extends BaseActivity {

    private TextView mTextviewVersion;//当前版本
    private TextView mTexttips;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mTextviewVersion=findViewById(R.id.text_version);
        mTexttips=findViewById(R.id.text_tips);
        // The label is the versionname string resource joined straight to the version name from
        // AppUtils, with no separator added here.
        String versionname=getResources().getString(R.string.versionname) + AppUtils.getAppVersionName(this);
        mTextviewVersion.setText(versionname);

    }

    public void back(View view){
        finish();
    }
}
