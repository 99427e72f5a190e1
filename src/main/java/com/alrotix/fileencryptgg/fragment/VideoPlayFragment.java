/*
 * Plays one video inside the hosting video activity, using an ExoPlayer taken from an
 * activity-scoped PlayerViewModel. Each onResume resets that shared player and runs initPlay,
 * which chooses one of three sources: a local encrypted file, a cloud file that is first
 * downloaded into app storage, or a stream from a requested download address read through a cache.
 * Each onPause and onDestroy disposes pending requests and detaches the listener and the view. The
 * address request and the file download are RxJava chains whose Disposables are kept so
 * unbindPlayer can cancel them, and isPause lets the IO-thread file copy stop early. The play
 * methods share the same steps: prepare, loop, seek to the saved position and report player state
 * to the activity.
 */
package com.alrotix.fileencryptgg.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import com.google.gson.Gson;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.activity.EncryptApplication;
import com.alrotix.fileencryptgg.activity.EncryptedVideo;
import com.alrotix.fileencryptgg.databinding.FragmentVideoPlayBinding;
import com.alrotix.fileencryptgg.model.EncryptFileInfo;
import com.alrotix.fileencryptgg.network.HttpDownMethods;
import com.alrotix.fileencryptgg.network.HttpUtils;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.network.bean.GetDownLoadUrlBean;
import com.alrotix.fileencryptgg.network.download.BaseDownloadObserver;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.video.EncryptedFileDataSourceFactory;
import com.alrotix.fileencryptgg.video.EncryptedHttpDataSourceFactory;
import com.alrotix.fileencryptgg.viewmodel.PlayerViewModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

/**
 * Extends RxFragment so the address request can be tied to the fragment lifecycle with
 * bindUntilEvent.
 */
public class VideoPlayFragment extends RxFragment {

    /**
     * Key of the file info parcel in the arguments; onCreate reads it back, so a fragment rebuilt
     * by the system through the empty constructor still gets its file.
     */
    private static final String ARG_PARAM1 = "fileInfo";

    /**
     * Playback position in milliseconds, restored in onCreate from "playTime" and sought to 50 ms
     * after each play starts; it stays 0 for a fresh fragment.
     */
    private long currentPosition;

    private EncryptFileInfo fileInfo;
    /**
     * Subscription of the file download in downloadFile; unbindPlayer disposes it.
     */
    private Disposable mDisposable;
    /**
     * Subscription of the download address request in getDownloadURL.
     */
    private Disposable mDisposableGetUrl;
    /**
     * Base folder on shared external storage; initPlay appends "/file/" and encrypt_name to it for
     * files that already have an encrypted name.
     */
    private String mPath;
    private EncryptedVideo activity;

    /**
     * Written on the main thread in onResume and onPause but read on an IO thread inside the
     * saveFile loop, so it is volatile to make each change visible there.
     */
    private volatile boolean isPause;

    public VideoPlayFragment() {

    }

    /**
     * onCreate replaces this value with the one from the arguments whenever arguments are present.
     */
    public VideoPlayFragment(EncryptFileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    /**
     * Passes the file info to the constructor and also stores it in the arguments, which survive
     * recreation of the fragment.
     */
    public static VideoPlayFragment newInstance(EncryptFileInfo param1) {
        VideoPlayFragment fragment = new VideoPlayFragment(param1);
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Owned by the view model rather than this fragment, so the code here only stops and clears it
     * and never releases it.
     */
    private ExoPlayer player;
    /**
     * The single listener this fragment has registered; setPlayerListener swaps it so that only
     * one listener is attached at a time.
     */
    private Player.Listener playerListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getLong("playTime");// 恢复记录值
        }

        if (getArguments() != null) {
            fileInfo = getArguments().getParcelable(ARG_PARAM1);
        }

        // The factory is given the activity's Application and the provider is keyed on the
        // activity, so every fragment in the same activity gets the same view model and player.
        PlayerViewModel mPlayerViewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())).get(PlayerViewModel.class);
        player = mPlayerViewModel.getPlayer();
        activity = (EncryptedVideo) requireActivity();

        mPath = Environment.getExternalStorageDirectory().getPath() + "/.AlrotixEncryptDoNotDeletegg";
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "playTime" key that onCreate reads when the fragment is recreated.
        outState.putLong("playTime", player.getCurrentPosition());// 保存播放位置到Bundle对象
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        // onPause unbinds, so each resume rebuilds the media source from the start and then seeks
        // to currentPosition.
        bindPlayer(player, fileInfo);

    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        // Setting isPause before unbinding lets a running saveFile loop stop at its next chunk.
        unbindPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every step of unbindPlayer checks for null or an already disposed state, so this call
        // after onPause only detaches the view again.
        unbindPlayer();
    }

    private FragmentVideoPlayBinding binding;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent container.
        binding = FragmentVideoPlayBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The progress image stays visible until a play listener sees STATE_READY.
        binding.imageProgress.setVisibility(View.VISIBLE);
        // A tap on the video asks the activity to show or hide its controls.
        binding.playerView.setOnClickListener(v -> {
            activity.showOrHide();
        });
    }


    /**
     * Resets the shared player in this order: no autoplay, stop, clear the items, back to 0.
     * Nothing from another fragment's video carries over.
     */
    public void bindPlayer(ExoPlayer player, EncryptFileInfo fileInfo) {
        this.player = player;

        //重置播放器状态
        if (this.player != null) {
            player.setPlayWhenReady(false);// 准备好了就不会auto播放
            player.stop();
            player.clearMediaItems();
            player.seekTo(0);
        }
        binding.playerView.setPlayer(this.player);
        binding.imageProgress.setVisibility(View.VISIBLE);
        // Set before initPlay because initPlay reads every field of fileInfo.
        this.fileInfo = fileInfo;
        initPlay();
    }

    /**
     * Cancels both network chains and detaches this fragment's listener and view from the shared
     * player, which keeps its current media.
     */
    public void unbindPlayer() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (mDisposableGetUrl != null && !mDisposableGetUrl.isDisposed()) {
            mDisposableGetUrl.dispose();
        }
        if (playerListener != null && player != null) {
            player.removeListener(playerListener);
        }
        playerListener = null;
        binding.playerView.setPlayer(null);
    }

    /**
     * Expects player to be non-null; it removes the previous listener first so events are never
     * handled twice.
     */
    private void setPlayerListener(Player.Listener listener) {
        if (playerListener != null) {
            player.removeListener(playerListener);
        }
        playerListener = listener;
        player.addListener(listener);
    }

    //初始化播放，区分本地文件与在线地址
    private void initPlay() {
        binding.playerView.setPlayer(player);
        //播放文件和播放URL是不一样的
        if (TextUtils.isEmpty(fileInfo.encrypt_name)) {
            String encrypt_name = AppUtils.md5(fileInfo.foldername + fileInfo.filename, "utf-8") + ".encrypt";
            // With encrypt 0 the file is downloaded into the app's "file" folder and decrypted
            // during playback; with any other value it is streamed.
            if (fileInfo.encrypt == 0) {
                //已下载，直接播放本地
                File encryptFile = new File(requireContext().getExternalFilesDir("file") + "/" + encrypt_name);
                if (encryptFile.exists()) {
                    playFile(encryptFile, fileInfo.encrypt);
                } else {
                    getDownloadURL(fileInfo, encrypt_name, false);
                }

            } else {
                //判断本地缓存是否已经存在
                if (isFullyCached(AppUtils.md5(fileInfo.foldername + fileInfo.filename, "utf-8"))) {
                    playUrl("");
                } else {
                    getDownloadURL(fileInfo, encrypt_name, true);
                }
            }
        } else {
            //播放加密的本地文件
            playFile(new File(mPath + "/file/" + fileInfo.encrypt_name), fileInfo.encrypt);
        }


    }

    /**
     * Requests a signed download address, then either streams it (playUrl true) or downloads it to
     * encrypt_name (playUrl false).
     */
    private void getDownloadURL(EncryptFileInfo res, String encrypt_name, boolean playUrl) {
        String bucket = Constants.KUIYI_VIDEO_HW;
        String username = AppUtils.getStringSP(requireContext(), "account", "");
        // The remote path joins account, cloud md5, folder and original file name with
        // underscores.
        String filepath = username + "_" + res.cloudfilemd5 + "_" + res.foldername + "_" + res.original_filename;
        int versionNameInt = AppUtils.getAppVersionNameInt(requireContext());

        //拼接参数
        String radomOrderStr = "bucket=" + bucket + "&lc=" + Constants.LC + "&product_id=" + Constants.PRODUCT_ID_HW + "&username=" + username + "&version=" + versionNameInt;
        String md5OrderStr = radomOrderStr + Constants.SECRET;
        String sign = AppUtils.md5(md5OrderStr, "utf-8");

        //获取下载地址
        HttpUtils.getApiUrl().getDownToken(username, bucket, filepath, Constants.LC, Constants.PRODUCT_ID_HW, versionNameInt, sign)
                .compose(RxHelper.rxud()).compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Observer<GetDownLoadUrlBean>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposableGetUrl = d;
                    }

                    @Override
                    public void onNext(@NonNull GetDownLoadUrlBean bean) {

                        // Only result 1 carries a usable downloadUrl; other result values are
                        // ignored here.
                        if (bean.result == 1) {
                            String downloadUrl = bean.downloadUrl;
                            if (playUrl) {
                                playUrl(downloadUrl);
                            } else {
                                downLoadCloudFile(downloadUrl, encrypt_name);
                            }

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The progress image is hidden on a failed request, and no retry is made.
                        binding.imageProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }

                });

    }

    /**
     * Downloads and saves on IO threads, then reports on the main thread; the map step tells an
     * error reply from file data by its content type.
     */
    public void downloadFile(String downloadUrl, String savePath, String fileName) {
        //使用框架发起请求
        HttpDownMethods.getApiUrl().downloadFileUrl(downloadUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                //使用map操作符将ResponseBody转换为ResultBean对象，在IO线程中
                .map(new Function<ResponseBody, ResultBean>() {
                    @Override
                    public ResultBean apply(@NonNull ResponseBody body) throws Exception {
                        ResultBean resultBean = new ResultBean();
                        //返回的结果及请求头是这个类型(application/json)说明，不是文件是错误信息
                        String temp = "application/json;charset=utf8";
                        // Only a content type whose string is exactly
                        // "application/json;charset=utf8" counts as an error; any other body is
                        // written out as the file.
                        if (temp.equals(body.contentType().toString())) {
                            String data = body.string();
                            DataBean dataBean = new Gson().fromJson(data, DataBean.class);
                            //数据异常等等
                            resultBean.status = "fail";
                            resultBean.msg = dataBean.data.message;
                        } else {
                            // Blocks this IO thread until the stream ends or isPause is set.
                            File file = saveFile(body.byteStream(), savePath, fileName);
                            resultBean.status = "success";
                            resultBean.msg = file.getAbsolutePath();
                        }
                        return resultBean;
                    }
                })
                //订阅观察者，在UI线程中
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDownloadObserver<ResultBean>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        //保存Disposable，页面暂停或销毁时取消下载
                        mDisposable = d;
                    }

                    @Override
                    protected void onDownloadSuccess(ResultBean resultBean) {
                        if ("success".equals(resultBean.status)) {
                            // msg holds the saved path when the status is "success".
                            playFile(new File(resultBean.msg), fileInfo.encrypt);
                        } else if ("fail".equals(resultBean.status)) {
                            binding.imageProgress.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onDownloadError(Throwable e) {
                        e.printStackTrace();
                        binding.imageProgress.setVisibility(View.GONE);
                    }

                });

    }

    /**
     * Writes to fileName plus ".temp" in savePath and renames it to fileName only when the loop
     * finishes without a pause; it then returns the final file, otherwise the temp file. Both
     * streams are closed in finally, and an IOException passes to the map step and on to
     * onDownloadError.
     */
    public File saveFile(InputStream is, String savePath, String fileName) throws IOException {
        byte[] buf = new byte[2048];
        int len;
        FileOutputStream out = null;
        String tempName = fileName + ".temp";
        File targetTempFile;
        File targetFile;
        boolean isSuccess;
        try {
            File dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            targetTempFile = new File(dir, tempName);
            //这个临时文件可能存在,那就先删除
            if (targetTempFile.exists()) {
                targetTempFile.delete();
            }
            out = new FileOutputStream(targetTempFile);
            isSuccess = true;
            while ((len = is.read(buf)) != -1) {
                //暂停时停止写入，保留未完成的临时文件
                if (isPause) {
                    isSuccess = false;
                    break;
                }
                out.write(buf, 0, len);
            }
            out.flush();
            targetFile = new File(dir, fileName);
            if (isSuccess) {
                //成功才重命名临时文件
                //如果该目标文件存在,那就重命名会失败
                targetTempFile.renameTo(targetFile);
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (isSuccess) {
            return targetFile;
        }
        return targetTempFile;
    }


    /***
     * 内部类接收的数据对象
     */
    class ResultBean {
        public String status;
        public String msg;
    }

    /**
     * Shape of the JSON error reply; only data.message is read.
     */
    static class DataBean {
        public ErrorInfo data;
        public String status;
    }

    static class ErrorInfo {
        public int code;
        public String message;
    }

    //下载云文件
    private void downLoadCloudFile(String downloadUrl, String encrypt_name) {
        // Saves into the same app "file" folder that initPlay checks, so a later resume plays the
        // local copy instead of downloading again.
        downloadFile(downloadUrl, requireContext().getExternalFilesDir("file").getAbsolutePath() + "/", encrypt_name);
    }

    /**
     * encrypt 0 reads through the decrypting file factory, keyed with an md5 string; any other
     * value reads the file plainly through DefaultDataSource.
     */
    private void playFile(File file, int encrypt) {
        MediaSource mediaSource;
        MediaItem mediaItem = MediaItem.fromUri(Uri.fromFile(file));
        if (encrypt == 0) {
            EncryptedFileDataSourceFactory dataSourceFactory = new EncryptedFileDataSourceFactory(AppUtils.md5("!@#~~<bst>", "utf-8"));
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            player.setMediaSource(mediaSource);
        } else {
            DataSource.Factory factory = new DefaultDataSource.Factory(requireContext());
            mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(mediaItem);
            player.setMediaSource(mediaSource);
        }
        // Repeat mode ONE loops the single video without end.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.prepare();
        player.play();
        // The seek is posted 50 ms after play so that it restores the saved position.
        binding.imageProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                player.seekTo(currentPosition);// 跳转播放
            }
        }, 50);
        // Forwards every playback state to the activity and hides the progress image 100 ms after
        // READY.
        setPlayerListener(new Player.Listener() {
            @Override
            public void onEvents(Player player, Player.Events events) {
                int state = player.getPlaybackState();
                activity.updateState(state);
                if (state == Player.STATE_READY) {
                    binding.imageProgress.postDelayed(() -> {
                        binding.imageProgress.setVisibility(View.GONE);

                    }, 100);
                }

            }
        });
        activity.readyPlay();
    }

    /**
     * The argument is a cache key, not an address. Cached bytes are divided by 1024 and compared
     * with filesize as kilobytes: 5,242,880 bytes gives 5120.0, which is true for any filesize up
     * to 5120.
     */
    public boolean isFullyCached(String videoUrl) {
        // 获取该缓存键已缓存的数据大小
        long cachedBytes = EncryptApplication.getSimpleCache().getCachedBytes(videoUrl, 0, Long.MAX_VALUE);
        if (cachedBytes / 1024f >= fileInfo.filesize) {
            return true; // 缓存比例达到或超过100%
        } else {
            return false; // 缓存比例未达到100%
        }
    }

    /**
     * With encrypt 0 the address is read through a cache over the decrypting HTTP source;
     * otherwise a plain MediaItem is set, with a custom cache key equal to the md5 that
     * isFullyCached checks.
     */
    private void playUrl(String url) {
        MediaSource mediaSource;
        if (fileInfo.encrypt == 0) {
            // 创建一个缓存数据源工厂
            CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory()
                    .setUpstreamDataSourceFactory(new EncryptedHttpDataSourceFactory(AppUtils.md5("!@#~~<bst>", "utf-8")))
                    // 读取缓存出错时忽略缓存
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);

            // 创建一个媒体项
            MediaItem mediaItem = MediaItem.fromUri(url);
            mediaSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(mediaItem);
            player.setMediaSource(mediaSource);
        } else {
            String url_key = AppUtils.md5(fileInfo.foldername + fileInfo.filename, "utf-8");
            MediaItem item = new MediaItem.Builder()
                    .setUri(url)
                    .setCustomCacheKey(url_key)
                    .build();
            player.setMediaItem(item);
        }
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.prepare();
        player.play();
        binding.imageProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                player.seekTo(currentPosition);// 跳转播放
            }
        }, 50);
        setPlayerListener(new Player.Listener() {
            @Override
            public void onEvents(Player player, Player.Events events) {
                int state = player.getPlaybackState();
                activity.updateState(state);
                // Unlike in playFile, the progress image reappears while the player buffers and is
                // hidden 10 ms after it is READY.
                switch (state) {
                    case Player.STATE_BUFFERING:
                        // 播放器正在缓冲数据，显示加载进度
                        binding.imageProgress.setVisibility(View.VISIBLE);
                        break;
                    case Player.STATE_READY:

                        binding.imageProgress.postDelayed(() -> {
                            binding.imageProgress.setVisibility(View.GONE);

                        }, 10);
                        break;
                }

            }
        });
        activity.readyPlay();
    }

    /**
     * Plain playback from a Uri, with no seek and no state listener; the progress image is hidden
     * after a fixed 500 ms.
     */
    private void playVideo(Uri videoUri) {
        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        player.setMediaItem(mediaItem);
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.prepare();
        player.play();

        binding.imageProgress.postDelayed(() -> {
            binding.imageProgress.setVisibility(View.GONE);

        }, 500);
        activity.readyPlay();
    }

    //格式化时长例如: 04:40
    private String formatTime(long timestamp) {
        // Minutes and seconds of a millisecond value, e.g. 280000 gives "04:40"; hours are not
        // shown.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        return format.format(new Date(timestamp));
    }
}
