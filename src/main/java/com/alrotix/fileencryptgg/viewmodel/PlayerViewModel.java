/*
 * Keeps a single ExoPlayer for as long as this view model lives. The player is built lazily on the
 * first getPlayer call and returned on every later call. Its track selector caps video at 1280x720
 * and 2 Mbps. Media reads go first to the application's shared SimpleCache, with HTTP as the
 * fallback. onCleared releases the player and clears the field.
 */
package com.alrotix.fileencryptgg.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.lifecycle.AndroidViewModel;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.alrotix.fileencryptgg.activity.EncryptApplication;

@OptIn(markerClass = UnstableApi.class)
public class PlayerViewModel extends AndroidViewModel {

    /**
     * Null until the first getPlayer call, and null again after onCleared; only this view model
     * releases it.
     */
    private ExoPlayer player;

    public PlayerViewModel(@NonNull Application application) {
        super(application);
    }

    public ExoPlayer getPlayer() {
        if (player == null) {
            // The application context is used here rather than an Activity, so the player stays
            // valid across configuration changes that recreate the screen.
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(getApplication().getApplicationContext());
            // 构建的参数应用到 trackSelector
            trackSelector.setParameters(new DefaultTrackSelector.ParametersBuilder(getApplication().getApplicationContext())
                    .setMaxVideoSize(1280, 720) //最大分辨率
                    .setMaxVideoBitrate(2000000) // 2Mbps 码率
                    .build());

            player = new ExoPlayer.Builder(getApplication().getApplicationContext())
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(
                            buildCacheDataSourceFactory(getApplication().getApplicationContext())))
                    .setTrackSelector(trackSelector)
                    .build();
        }
        return player;
    }

    /**
     * Redirects between http and https are followed. Connect and read time out after 15 and 20
     * seconds. After a cache read error, the rest of that request skips the cache and goes
     * straight to HTTP.
     */
    @OptIn(markerClass = UnstableApi.class) 
    private DataSource.Factory buildCacheDataSourceFactory(Context context) {
        // 创建一个 DefaultHttpDataSource.Factory
        @OptIn(markerClass = UnstableApi.class) DefaultHttpDataSource.Factory defaultHttpDataSourceFactory = 
            new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
                .setConnectTimeoutMs(15000) // 设置连接超时为15秒
                .setReadTimeoutMs(20000);   // 设置读取超时为20秒

        // 创建一个 CacheDataSource.Factory，并将 SimpleCache 和 DefaultHttpDataSource.Factory 配置进去
        CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory()
                .setCache(EncryptApplication.getSimpleCache())
                .setUpstreamDataSourceFactory(defaultHttpDataSourceFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR); // 缓存读取出错时绕过缓存

        return cacheDataSourceFactory;
    }

    @Override
    protected void onCleared() {
        if (player != null) {
            player.release();
            // Cleared so that a released instance is never handed out again.
            player = null;
        }
    }
}
