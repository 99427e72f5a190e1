/*
 * A Glide model loader that turns an EncryptFileInfo into an InputStream and handles every model.
 * Each request gets a new fetcher, and the cache key wraps the info object itself, so its equals
 * and hashCode decide cache hits.
 */
package com.alrotix.fileencryptgg.glideencrypt;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import com.alrotix.fileencryptgg.model.EncryptFileInfo;

import java.io.InputStream;

public class EncryptedLocalImageModelLoader implements ModelLoader<EncryptFileInfo, InputStream> {
    @Override
    public LoadData<InputStream> buildLoadData(EncryptFileInfo encryptedFile, int width, int height, Options options) {
        return new LoadData<>(new ObjectKey(encryptedFile), new EncryptedLocalImageFetcher(encryptedFile));
    }

    @Override
    public boolean handles(EncryptFileInfo encryptedFile) {
        return true;
    }
}
