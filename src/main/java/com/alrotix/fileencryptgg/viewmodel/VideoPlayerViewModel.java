/*
 * Lazily builds one default ExoPlayer from the Application passed in, and returns the same
 * instance on later calls. onCleared releases it.
 */
package com.alrotix.fileencryptgg.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.media3.exoplayer.ExoPlayer;

public class VideoPlayerViewModel extends ViewModel {

    private ExoPlayer player;

    public ExoPlayer getPlayer(Application application) {
        if (player == null) {
            // The application argument is used only on this first build; later calls ignore it.
            player = new ExoPlayer.Builder(application).build();
        }
        return player;
    }
    @Override
    protected void onCleared() {
        super.onCleared();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
