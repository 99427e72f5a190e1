package com.alrotix.fileencryptgg.dialog.downdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.alrotix.fileencryptgg.databinding.DialogDownLoadItemBinding;

/**
 * Progress dialog for the app-update download: a ring and a percentage that follow
 * setUpDateProgress. It cannot be cancelled by the user.
 */
public class DownloadDialog extends Dialog {

    private final DialogDownLoadItemBinding binding;

    public DownloadDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogDownLoadItemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(false);
        binding.progressRingView.setMax(100);
        binding.progressRingView.setProgress(0);
        binding.tvFreshDownText.setText("0%");
    }

    /**
     * progress bytes of total have arrived. Safe to call from any thread.
     */
    public void setUpDateProgress(long progress, long total) {
        final int percent = total > 0 ? (int) Math.min(100, progress * 100 / total) : 0;
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                binding.progressRingView.setProgress(percent);
                binding.tvFreshDownText.setText(percent + "%");
            }
        });
    }
}
