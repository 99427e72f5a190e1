/*
 * Shows the purchase and subscription terms in a WebView loaded from the app's bundled assets; the
 * back control only closes the screen.
 */
package com.alrotix.fileencryptgg.activity;

import android.view.View;

import com.alrotix.fileencryptgg.databinding.ActivityPaylicenseBinding;

/**
 * The purchase and subscription terms, a page shipped in the app's assets.
 */
public class PaylicenseActivity extends BaseActivity {
    private static final String PAGE_URL = "file:///android_asset/paylicense.html";
    private ActivityPaylicenseBinding binding;

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityPaylicenseBinding.inflate(getLayoutInflater());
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
