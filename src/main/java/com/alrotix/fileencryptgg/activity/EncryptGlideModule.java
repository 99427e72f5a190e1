package com.alrotix.fileencryptgg.activity;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrotix.fileencryptgg.glideencrypt.EncryptedLocalImageModelLoaderFactory;
import com.alrotix.fileencryptgg.model.EncryptFileInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

/**
 * The app's Glide module. Glide's annotation processor generates GlideApp, GlideRequests,
 * GlideRequest and GlideOptions from it into this package. It teaches Glide to load an
 * EncryptFileInfo (a vault file) as its decrypted picture.
 */
@GlideModule
public final class EncryptGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.prepend(EncryptFileInfo.class, InputStream.class, new EncryptedLocalImageModelLoaderFactory());
    }
}
