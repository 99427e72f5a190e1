/*
 * Counts the bytes reported by the Media3 data sources it is attached to and logs the running
 * total; the other transfer callbacks do nothing.
 */
package com.alrotix.fileencryptgg.video;

import android.util.Log;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

public class MyTransferListener implements TransferListener {

    private long totalBytesTransferred = 0;

    @Override
    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        // The total is never reset, so it keeps growing across every transfer and source this
        // listener observes.
        totalBytesTransferred += bytesTransferred;
        Log.e("Network", "Downloaded: " + totalBytesTransferred + " bytes");
    }

    @Override
    public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }
}
