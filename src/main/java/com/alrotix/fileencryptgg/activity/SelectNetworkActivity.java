/*
 * Lets the user pick a download network policy, stored as an int preference under
 * SPKey.downloadNetWork and shown as one checked radio button.
 */
package com.alrotix.fileencryptgg.activity;

import android.view.View;

import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.view.XRadioGroup;

public class SelectNetworkActivity extends BaseActivity {

    private XRadioGroup groupPay;

    /**
     * Stored values, each tied to one radio button: 0 to radio2, 1 to radio1, 2 to radio0.
     */
    public final static int NETWORK_ASK = 0;
    public final static int NETWORK_WLAN = 1;
    public final static int NETWORK_ALL = 2;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_network;
    }

    @Override
    protected void initView() {
        groupPay = (XRadioGroup) findViewById(R.id.grouppay);

        int netWork = AppUtils.getIntSP(this, SPKey.downloadNetWork);
        // A stored value outside 0 to 2 leaves no button checked.
        switch (netWork) {
            case NETWORK_ASK:
                groupPay.check(R.id.radio2);
                break;
            case NETWORK_WLAN:
                groupPay.check(R.id.radio1);
                break;
            case NETWORK_ALL:
                groupPay.check(R.id.radio0);
                break;
        }
    }

    @Override
    protected void initData() {

    }

    public void back(View view) {
        finish();
    }

    /**
     * Each click handler checks its radio button and saves the matching value at once, so there is
     * no separate save step.
     */
    public void allow(View view) {
        groupPay.check(R.id.radio0);
        AppUtils.setInttoSP(this, SPKey.downloadNetWork, NETWORK_ALL);
    }

    public void abandon(View view) {
        groupPay.check(R.id.radio1);
        AppUtils.setInttoSP(this, SPKey.downloadNetWork, NETWORK_WLAN);
    }

    public void ask(View view) {
        groupPay.check(R.id.radio2);
        AppUtils.setInttoSP(this, SPKey.downloadNetWork, NETWORK_ASK);
    }
}
