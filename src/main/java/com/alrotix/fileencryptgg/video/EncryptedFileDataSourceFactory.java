/*
 * Media3 factory that gives the player a new EncryptedFileDataSource, each with its own cipher,
 * built from the same key string.
 */
package com.alrotix.fileencryptgg.video;

import androidx.media3.datasource.DataSource;

public class EncryptedFileDataSourceFactory implements DataSource.Factory {
    private final String key;

    public EncryptedFileDataSourceFactory(String key) {
        this.key = key;
    }

    @Override
    public DataSource createDataSource() {
        return new EncryptedFileDataSource(key);
    }
}
