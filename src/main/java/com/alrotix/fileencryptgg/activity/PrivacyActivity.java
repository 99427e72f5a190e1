/*
 * Shows the privacy policy in a WebView loaded from the app's bundled assets; the back control
 * only closes the screen.
 */
package com.alrotix.fileencryptgg.activity;

import android.view.View;

import com.alrotix.fileencryptgg.databinding.ActivityPrivacyBinding;

/**
 * The privacy policy, a page shipped in the app's assets.
 */
public class PrivacyActivity extends BaseActivity {
    /**
     * The page is read from the packaged assets folder, so it opens offline.
     */
    private static final String PAGE_URL = "file:///android_asset/privacy.html";
    private ActivityPrivacyBinding binding;

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityPrivacyBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        binding.layoutBack.setOnClickListener(v -> finish());
        binding.webview.loadUrl(PAGE_URL);
    }
}
