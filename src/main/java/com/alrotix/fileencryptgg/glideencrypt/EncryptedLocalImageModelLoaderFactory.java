/*
 * Glide calls build to get the loader for EncryptFileInfo models, and this factory returns a new
 * EncryptedLocalImageModelLoader each time. teardown does nothing because the factory holds no
 * state or resources.
 */
package com.alrotix.fileencryptgg.glideencrypt;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.alrotix.fileencryptgg.model.EncryptFileInfo;

import java.io.InputStream;

public class EncryptedLocalImageModelLoaderFactory implements ModelLoaderFactory<EncryptFileInfo, InputStream> {
    @Override
    public ModelLoader<EncryptFileInfo, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new EncryptedLocalImageModelLoader();
    }

    @Override
    public void teardown() {

    }
}
