/*
 * Media3 factory that creates a fresh EncryptedHttpDataSource, with its own OkHttp client and
 * cipher, from the same key string.
 */
package com.alrotix.fileencryptgg.video;

import androidx.media3.datasource.DataSource;

public class EncryptedHttpDataSourceFactory implements DataSource.Factory {
    private final String key;

    public EncryptedHttpDataSourceFactory(String key) {
        this.key = key;
    }

    @Override
    public DataSource createDataSource() {
        return new EncryptedHttpDataSource(key);
    }
}
