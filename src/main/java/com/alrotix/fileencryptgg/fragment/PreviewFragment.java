/*
 * Shows one encrypted item full screen inside PreViewActivity: photos as a decoded image, videos
 * through an ExoPlayer taken from an activity-scoped PlayerViewModel. Because of that scope, every
 * PreviewFragment in the same activity shares one player. The item arrives as a Parcelable
 * EncryptFileInfo argument, and files are read from a "file" folder under a hidden directory on
 * external storage. On resume, a video fragment rebinds the shared player to its own file and
 * starts looping playback, with a listener that reports states to the activity. On pause, the
 * image is put back over the player and the listener is removed.
 */
package com.alrotix.fileencryptgg.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import com.bumptech.glide.load.DecodeFormat;
import com.alrotix.fileencryptgg.BLL.FileType;
import com.alrotix.fileencryptgg.activity.GlideApp;
import com.alrotix.fileencryptgg.activity.PreViewActivity;
import com.alrotix.fileencryptgg.databinding.FragmentPreviewBinding;
import com.alrotix.fileencryptgg.model.EncryptFileInfo;
import com.alrotix.fileencryptgg.viewmodel.PlayerViewModel;

import java.io.File;

/**
 * 预览的Fragment
 */
public class PreviewFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the EncryptFileInfo.
     */
    private static final String ARG_PARAM1 = "preInfo";
    private EncryptFileInfo previewInfo;

    private String mPath;

    private PreViewActivity activity;

    private FragmentPreviewBinding binding;
    private ExoPlayer player;
    private boolean isPause;
    /**
     * Restored from the "playTime" saved state and used as the seek target in playFile; without
     * saved state it is 0, so playback starts at the beginning.
     */
    private long currentPosition;
    /**
     * Set in playFile and cleared in onPause, so at most one listener from this fragment is
     * attached to the shared player.
     */
    private Player.Listener playerListener;



    public static PreviewFragment newInstance(EncryptFileInfo param1) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the shared player's position at the moment of saving, and onCreate reads it back
        // as currentPosition.
        outState.putLong("playTime", player.getCurrentPosition());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getLong("playTime");
        }
        activity = (PreViewActivity) requireActivity();
        if (getArguments() != null) {
            previewInfo = getArguments().getParcelable(ARG_PARAM1);
        }
        // Because the ViewModel is scoped to the activity rather than the fragment, every fragment
        // of that activity receives the same player instance.
        PlayerViewModel playerViewModel = new ViewModelProvider(requireActivity(),
                new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication()))
                .get(PlayerViewModel.class);
        player = playerViewModel.getPlayer();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = FragmentPreviewBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hidden folder on external storage; items are read from its "file" subfolder by
        // encrypt_name.
        mPath = Environment
                .getExternalStorageDirectory().getPath()
                + "/.AlrotixEncryptDoNotDeletegg";
        // A tap on either the video surface or the image toggles the activity's controls through
        // showOrHide.
        binding.playerView.setOnClickListener(view1 -> activity.showOrHide());
        binding.previewImage.setOnClickListener(v -> activity.showOrHide());
        // Photos pass the EncryptFileInfo itself to Glide as the model, while other types pass a
        // file path. Both decode to RGB_565, which uses two bytes per pixel instead of four, and
        // show a 30% thumbnail first.
        if(previewInfo.filetype==FileType.TYPE_PHOTO)
        {
            GlideApp.with(requireContext())
                    .asBitmap()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .dontAnimate()
                    .thumbnail(0.3f)
                    .override(binding.previewImage.getWidth(), binding.previewImage.getHeight())
                    .load(previewInfo)
                    .into(binding.previewImage);
        }else
        {
            GlideApp.with(requireContext()).asBitmap()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .dontAnimate()
                    .thumbnail(0.3f)
                    .override(binding.previewImage.getWidth(), binding.previewImage.getHeight())
                    .load(mPath + "/file/" + previewInfo.encrypt_name)
                    .into(binding.previewImage);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        // Rebinding on every resume lets the visible page take over the shared player from
        // whichever fragment used it before.
        if (previewInfo.filetype == FileType.TYPE_VIDEO) {
            binding.imageProgress.setVisibility(View.VISIBLE);
            bindPlayer(player, previewInfo);
        } else {
            binding.imageProgress.setVisibility(View.GONE);
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        if (playerListener != null) {
            player.removeListener(playerListener);
            playerListener = null;
        }
        // Bringing the image back to the front covers the player surface, so its last frame is
        // hidden behind the still image.
        binding.previewImage.setVisibility(View.VISIBLE);
        binding.previewImage.bringToFront();
        // Only items whose type equals 1 detach the player from this view; all other items leave
        // it attached.
        if (previewInfo.type == 1) {
            unbindPlayer();
        }
    }

    /**
     * For videos, fully resets the player before reuse: it stops playback, clears the items and
     * seeks to 0, so no media from a previous item carries over; playFile then seeks to
     * currentPosition. Non-video items only reload the image.
     */
    public void bindPlayer(ExoPlayer _player, EncryptFileInfo info) {
        if (info.filetype == FileType.TYPE_VIDEO) {
            player = _player;
            if (player != null) {
                player.setPlayWhenReady(false);
                player.stop();
                player.clearMediaItems();
                player.seekTo(0);
            }
            binding.playerView.setPlayer(player);
            binding.imageProgress.setVisibility(View.VISIBLE);
            this.previewInfo =info;
            initPlay();
        }else
        {
            GlideApp.with(requireContext())
                    .asBitmap()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .dontAnimate()
                    .thumbnail(0.3f)
                    .override(binding.previewImage.getWidth(), binding.previewImage.getHeight())
                    .load(info)
                    .into(binding.previewImage);
        }

    }

    public void unbindPlayer() {
        binding.playerView.setPlayer(null);
    }

    private void initPlay() {
        File f1 = new File(mPath + "/file/" + previewInfo.encrypt_name);
        playFile(f1);
    }

    private void playFile(File file) {
        Log.e("playFile", "playFile: " + file.getAbsoluteFile());
        MediaItem item = MediaItem.fromUri(Uri.fromFile(file));
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(requireContext());
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(item);
        player.setMediaSource(mediaSource);
        // REPEAT_MODE_ONE loops the single video indefinitely.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.prepare();
        // Seeking after prepare resumes at the restored position, which is 0 when there was no
        // saved state.
        player.seekTo(currentPosition);
        player.play();
        // Removes any listener left from an earlier bind first, so events are not delivered twice.
        if (playerListener != null) {
            player.removeListener(playerListener);
        }
        playerListener = new Player.Listener() {
            @Override
            public void onEvents(Player player, Player.Events events) {
                int state = player.getPlaybackState();
                activity.updateEvent(state);
                switch (state) {
                    case Player.STATE_READY: {
                        binding.previewImage.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
            }
        };
        player.addListener(playerListener);

        // The spinner is hidden after a fixed 200 ms, whether or not the player is ready by then.
        binding.imageProgress.postDelayed(() -> binding.imageProgress.setVisibility(View.GONE), 200);
        activity.readyPlay();
    }


}
