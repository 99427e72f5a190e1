/*
 * Hosts an in-app, multi-window web browser. Each window is a WebView kept in mapView under a
 * string key, and the attached one is mWebView inside mContainer. getWindowData restores window
 * records from BrowserWindowMng at start-up and creates mWebView and mContainer, which the
 * EventBus handlers for adding, deleting and switching windows then rely on. Typed text is turned
 * into an address or a search query by convertKeywordLoadOrSearch. Page callbacks keep history,
 * the stored window record and a JPEG snapshot up to date. Long-pressed images and WebView
 * downloads get a unique file name in mDirPath and are handed to DownloadHelper.
 */
package com.alrotix.fileencryptgg.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.alrotix.fileencryptgg.BLL.BrowserDownLoadMng;
import com.alrotix.fileencryptgg.BLL.BrowserHistoryMng;
import com.alrotix.fileencryptgg.BLL.BrowserSignMng;
import com.alrotix.fileencryptgg.BLL.BrowserWindowMng;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.browserdownload.DownLoadInfo;
import com.alrotix.fileencryptgg.browserdownload.DownloadHelper;
import com.alrotix.fileencryptgg.dialog.BrowserMenuDialog;
import com.alrotix.fileencryptgg.dialog.TipsDialog;
import com.alrotix.fileencryptgg.listener.OnItemClickListener;
import com.alrotix.fileencryptgg.model.AddWindowMessageEvent;
import com.alrotix.fileencryptgg.model.BrowserHistoryAndSignRecord;
import com.alrotix.fileencryptgg.model.BrowserWindowRecord;
import com.alrotix.fileencryptgg.model.DeleteWindowMessageEvent;
import com.alrotix.fileencryptgg.model.DownLoadFileRecord;
import com.alrotix.fileencryptgg.model.SwitchWindowMessageEvent;
import com.alrotix.fileencryptgg.network.HttpUtils;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.network.bean.SuggestKeyBean;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.DialogTools;
import com.alrotix.fileencryptgg.view.ScrollConflictWebView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrowserActivity extends BaseActivity {

    /**
     * Request code shared by both BrowserHistoryAndSignActivity launches from the menu;
     * onActivityResult loads the "url" they return.
     */
    private static final int REQUEST_CODE = 300;
    /**
     * Image alpha for the back and forward buttons: 255 is fully opaque while navigation is
     * possible, and DISABLE_ALPHA dims them when it is not.
     */
    private static final int ENABLE_ALPHA = 255;
    private static final int DISABLE_ALPHA = 120;
    /**
     * 加载任务的状态值：输入
     */
    private final int STATE_INPUT = 0x00000000;

    /**
     * 加载任务的状态值：搜索结果
     */
    private final int STATE_RESULT = 0x00000001;

    private final String TAG = "BrowserActivity";

    private ScrollConflictWebView mWebView;
    private ViewGroup mContainer;
    /**
     * Every open window's WebView, keyed by its window key. Views stay here while detached, so
     * switching back keeps their page and back history, and onDestroy destroys them all.
     */
    private HashMap<String, ScrollConflictWebView> mapView = new HashMap<>();

    /**
     * 加载任务的状态值, 默认为第一次加载的时候为 STATE_INPUT
     */
    private int STATE = STATE_INPUT;

    /**
     * Stays true until a search or the start-up load in getWindowData completes. While it is true,
     * back closes the activity whatever STATE holds.
     */
    private boolean isFirstSearch = true;

    /**
     * Separators that checkFileName uses to split a name into base and extension and to find a
     * trailing "(n)" counter.
     */
    private String POINT = ".";
    private String LEFT_LITTLE_BRACKETS = "(";
    private String RIGHT_LITTLE_BRACKETS = ")";

    // 输入页面
    private ViewGroup mLayoutSearch;

    // 结果页面
    private ViewGroup layoutTitleWeb;
    private View layoutTool;
    private Button mBtnWindow;
    private EditText urlEdit;
    private ImageView imageLast;
    private ImageView imageNext;
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    public static final String FILE = "file://";
    /**
     * While true, onReceivedTitle writes no history entries. The value is read from preferences in
     * initData and flipped by menu row 6.
     */
    private boolean isShouldTrackVisitedLinks;
    /**
     * Number shown on the window button. It is set from the stored record count and moves by one
     * on each add or delete event.
     */
    private int windowCount;
    /**
     * Key of the window shown now. It names its WebView in mapView, its BrowserWindowRecord and
     * its snapshot file.
     */
    private String currentWindowKey;
    private TextView textInput;
    private TextView tvTitle;
    private RecyclerView recyclerViewKey;
    private SuggestAdapter suggestAdapter;
    private Disposable mDisposableKey;
    private Gson gson;
    /**
     * Download folder on external storage. checkFileName lists it to avoid name clashes, and every
     * download record stores it.
     */
    private String mDirPath;

    /**
     * Adapter for the suggestion list under the address field; tapping a row passes the row's text
     * to the listener set in initView.
     */
    static class SuggestAdapter extends RecyclerView.Adapter<SuggestAdapter.ItemViewHolder> {
        private ArrayList<String> dateList = new ArrayList<>();
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_suggest_item, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.tvKey.setText(dateList.get(position));
        }

        /**
         * Takes the list reference rather than a copy, so a later clearData empties the very list
         * that was passed in.
         */
        public void setData(ArrayList<String> dateList) {
            this.dateList = dateList;
            notifyDataSetChanged();
        }

        public void clearData() {
            dateList.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return dateList.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            public ItemViewHolder(View view) {
                super(view);
                tvKey = view.findViewById(R.id.tv_key);
                // getLayoutPosition is read at click time, so the tapped row's current text is
                // used even after setData rebinds the list.
                view.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(dateList.get(getLayoutPosition()));
                    }
                });
            }

            TextView tvKey;
        }
    }

    @Override
    protected void initView() {
        layoutTitleWeb = findViewById(R.id.layout_tip);
        textInput = findViewById(R.id.text_input);
        tvTitle = findViewById(R.id.tvTitle);
        recyclerViewKey = findViewById(R.id.recyclerKey);
        recyclerViewKey.setLayoutManager(new LinearLayoutManager(this));
        suggestAdapter = new SuggestAdapter();
        recyclerViewKey.setAdapter(suggestAdapter);
        suggestAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(String key) {
                // The suggestion must be put into the field first because search() reads its text
                // from urlEdit.
                urlEdit.setText(key);
                search();
            }
        });
        mLayoutSearch = findViewById(R.id.layout_search);
        layoutTool = findViewById(R.id.layout_tool);
        mBtnWindow = findViewById(R.id.btn_window);
        urlEdit = findViewById(R.id.urlEdit);
        // Starts a search when Enter is released. Returning false leaves the key event to the
        // field's default handling as well.
        urlEdit.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                search();
            }
            return false;
        });
        imageLast = findViewById(R.id.image_last);
        imageNext = findViewById(R.id.image_next);
        urlEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field clears the suggestion list at once.
                if (TextUtils.isEmpty(s)) {
                    suggestAdapter.clearData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs last because its callbacks use the views bound above.
        getWindowData();
    }

    /**
     * Turns a JavaScript object literal into JSON that Gson can read by quoting each bare word key
     * before a colon, e.g. {q:"ab",s:["abc"]} becomes {"q":"ab","s":["abc"]}.
     */
    public String pattern(String key) {
        String newKey = key.replaceAll("(\\w+)\\s*:", "\"$1\":");
        return newKey;
    }

    /**
     * The suggestion reply wraps its data in a function call. The text between the first "(" and
     * the last ")" is cut out, its keys are quoted by pattern, Gson parses it into SuggestKeyBean,
     * and the s list is shown. A reply without brackets makes substring throw, which ends in
     * onError and clears the list.
     */
    private void getSuggestKey(String key) {
        HttpUtils.getApiUrl().suggestKey("http://suggestion.baidu.com/su", key)
                .flatMap(new Function<ResponseBody, ObservableSource<SuggestKeyBean>>() {
                    @Override
                    public ObservableSource<SuggestKeyBean> apply(ResponseBody body) throws Exception {
                        String text = body.string();
                        String signText = pattern(text.substring(text.indexOf("(") + 1, text.lastIndexOf(")")));
                        SuggestKeyBean bean = gson.fromJson(signText, SuggestKeyBean.class);
                        return Observable.create(new ObservableOnSubscribe<SuggestKeyBean>() {
                            @Override
                            public void subscribe(ObservableEmitter<SuggestKeyBean> e) throws Exception {
                                e.onNext(bean);
                                e.onComplete();
                            }
                        });
                    }
                })
                .compose(RxHelper.rxud())
                .compose(this.<SuggestKeyBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<SuggestKeyBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposableKey = d;
                    }

                    @Override
                    public void onNext(SuggestKeyBean s) {
                        suggestAdapter.setData(s.s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        suggestAdapter.clearData();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initData() {
        gson = new Gson();
        downloadHelper = new DownloadHelper();
        // The trailing separator lets file names be appended directly to this folder path.
        mDirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "AlrotixEncrypt/DownLoad/";
        // The stored flag defaults to false, so history is recorded unless the user switched it.
        isShouldTrackVisitedLinks = AppUtils.getBooleanSP(this, SPKey.isShouldTrackVisitedLinks, false);
        // The guard avoids a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Builds a window's WebView with JavaScript, file access, zoom, database and DOM storage on.
     * Callers then run initWebViewClient and initWebChromeClient while the new view is mWebView,
     * because those methods attach listeners only to mWebView.
     */
    private ScrollConflictWebView createWeb() {
        ScrollConflictWebView temp = new ScrollConflictWebView(this);
        WebSettings webSettings = temp.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 缩放操作
        webSettings.setSupportZoom(true);
        // 设置缓存
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        return temp;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The attached view is detached first; the loop below then destroys every WebView,
        // including that one.
        if (mContainer != null && mWebView != null) {
            mContainer.removeView(mWebView);
        }
        for (ScrollConflictWebView view : mapView.values()) {
            view.destroy();
        }
        mapView.clear();
    }

    /**
     * Focuses the address field and asks the input method to show the keyboard for it.
     */
    private void showKeyBoard() {
        urlEdit.requestFocus();
        //弹出键盘
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(urlEdit, 0);
    }

    /**
     * Opens a blank window. The current WebView is detached but stays in mapView, and a new one
     * with a timestamp key becomes mWebView. The window record is saved before any page loads, so
     * it starts with no URL or title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddWindowEvent(AddWindowMessageEvent event) {
        mContainer.removeView(mWebView);
        currentWindowKey = "Window" + System.currentTimeMillis();
        mWebView = createWeb();
        mapView.put(currentWindowKey, mWebView);
        mLayoutSearch.setVisibility(View.VISIBLE);
        urlEdit.setText("");
        // Posted with a 500 ms delay, so the keyboard request runs after this handler has finished
        // changing the layout.
        urlEdit.postDelayed(this::showKeyBoard, 500);
        mContainer.addView(mWebView);
        insertOrUpdateWindow(currentWindowKey);
        // Listeners are attached only after mWebView is reassigned, because both init methods
        // configure whatever mWebView holds.
        initWebViewClient();
        initWebChromeClient();
        changGoForwardButton(mWebView);
        mBtnWindow.setText(String.valueOf(++windowCount));
    }

    /**
     * Handles a window closed from the window list; the key "-1" finishes the whole browser. When
     * the closed window is the one shown, the window named by newKey is attached instead, getting
     * a WebView first if it has none, and it is either loaded with newUrl or left blank with the
     * search panel open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteWindowEvent(DeleteWindowMessageEvent event) {
        if ("-1".equals(event.key)) {
            finish();
        } else {
            if (event.key.equals(currentWindowKey)) {
                mContainer.removeView(mWebView);
                currentWindowKey = event.newKey;
                mWebView = mapView.get(event.newKey);
                if (mWebView == null) {
                    mWebView = createWeb();
                    mapView.put(event.newKey, mWebView);
                    initWebViewClient();
                    initWebChromeClient();
                }
                mContainer.addView(mWebView);
                if (TextUtils.isEmpty(event.newUrl)) {
                    urlEdit.setText("");
                    urlEdit.postDelayed(this::showKeyBoard, 500);
                    mLayoutSearch.setVisibility(View.VISIBLE);
                } else {
                    // Loads newUrl only into a view that has no page yet, so an existing window
                    // keeps its current page and back history.
                    if (TextUtils.isEmpty(mWebView.getOriginalUrl())) {
                        mWebView.loadUrl(event.newUrl);
                    }
                    tvTitle.setText(mWebView.getTitle());
                }
                changGoForwardButton(mWebView);
            }
            // The closed window's WebView leaves the map and is destroyed, unless it is the one
            // now shown, as happens when newKey equals the closed key.
            ScrollConflictWebView closed = mapView.remove(event.key);
            if (closed != null && closed != mWebView) {
                closed.destroy();
            }
            mBtnWindow.setText(String.valueOf(--windowCount));
        }
    }

    /**
     * Shows the window picked in the window list, reusing its WebView from mapView or creating one
     * when none exists for that key. A view with a page only refreshes the title; an empty view
     * loads event.url and gets its title later through onReceivedTitle. An empty url opens the
     * search panel instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchWindowEvent(SwitchWindowMessageEvent event) {
        mContainer.removeView(mWebView);
        currentWindowKey = event.key;
        mWebView = mapView.get(event.key);
        if (mWebView == null) {
            mWebView = createWeb();
            mapView.put(event.key, mWebView);
            initWebViewClient();
            initWebChromeClient();
        }
        mContainer.addView(mWebView);
        if (TextUtils.isEmpty(event.url)) {
            urlEdit.setText("");
            urlEdit.postDelayed(this::showKeyBoard, 500);
            mLayoutSearch.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(mWebView.getOriginalUrl())) {
                mWebView.loadUrl(event.url);
            } else {
                tvTitle.setText(mWebView.getTitle());
            }
        }
        changGoForwardButton(mWebView);
    }

    /**
     * 返回前一个页面
     */
    public void last(View v) {
        mWebView.goBack();
    }

    /**
     * 返回首页
     */
    public void toMain(View v) {
        finish();
    }

    public void window(View v) {
        Intent intent = new Intent(this, BrowserWindowActivity.class);
        startActivity(intent);
    }

    /**
     * 搜索页面
     */
    private void search() {
        // Moves to the result state; from now on back closes the activity and the isFirstSearch
        // rule no longer applies.
        STATE = STATE_RESULT;
        isFirstSearch = false;
        suggestAdapter.clearData();
        mLayoutSearch.setVisibility(View.GONE);
        layoutTool.setVisibility(View.VISIBLE);
        // 隐藏软键盘
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(urlEdit.getWindowToken(), 0);
        // 隐藏光标
        urlEdit.setCursorVisible(false);
        // The title bar shows the text as typed, before it is turned into an address.
        String keyword = urlEdit.getText().toString();
        tvTitle.setText(keyword);

        keyword = convertKeywordLoadOrSearch(keyword);

        // Conversion normally yields a full address. If the result still fails both URL checks, it
        // is appended to the search URL as a fallback.
        if (Patterns.WEB_URL.matcher(keyword).matches() || URLUtil.isValidUrl(keyword)) {

            mWebView.loadUrl(keyword);

        } else {
            keyword = "https://www.google.com/search?q=" + keyword;
            mWebView.loadUrl(keyword);
        }
    }

    /**
     * This code is to compute the URL of the search.
     *
     * @param inuuserText user text.
     * @return the URL of the search.
     */
    private static String convertKeywordLoadOrSearch(String inuuserText) {
        String inputUrlHost;
        inputUrlHost = inuuserText;
        inputUrlHost = inputUrlHost.trim();
        if (inputUrlHost.startsWith("www.")) {
            inputUrlHost = "http://" + inputUrlHost;
        } else if (inputUrlHost.startsWith("ftp.")) {
            inputUrlHost = "ftp://" + inputUrlHost;
        }

        // Any non-empty text containing a dot counts as a possible domain.
        boolean isDomain = !TextUtils.isEmpty(inputUrlHost) && inputUrlHost.contains(".");
        // Dotted numbers count as an address without a scheme when their digits number at least
        // four: "12.34" gives "1234" and qualifies, "1.2" gives "12" and does not.
        boolean isDomainWithoutTLD = !TextUtils.isEmpty(inputUrlHost) && TextUtils.isDigitsOnly(inputUrlHost.replace(".", "")) && inputUrlHost.replace(".", "").length() >= 4 && inputUrlHost.contains(".");

        boolean isAboutUrl = inputUrlHost.contains("about:");
        boolean isUrl = inputUrlHost.startsWith("ftp://") || inputUrlHost.startsWith(HTTP)
                || inputUrlHost.startsWith(FILE) || inputUrlHost.startsWith(HTTPS)
                || isDomainWithoutTLD;
        // Text is searched unless it contains "about:" or is dotted with no spaces, e.g. "cats and
        // dogs" has no dot and "a.b c" has a space, so both become searches.
        boolean isSearch = !(!inputUrlHost.contains(" ") && isDomain || isAboutUrl);
        if (isDomainWithoutTLD && (!inputUrlHost.startsWith(HTTP) || !inputUrlHost.startsWith(HTTPS))) {
            inputUrlHost = HTTP + inputUrlHost;
        }

        if (isSearch) {
            try {
                // The query is URL-encoded as UTF-8, so "cats and dogs" becomes "cats+and+dogs".
                // Every Java platform supports UTF-8, so the catch keeps the raw text only in
                // theory.
                inputUrlHost = URLEncoder.encode(inputUrlHost, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            inputUrlHost = "https://www.google.com/search?q=" + inputUrlHost + "&ie=UTF-8";
        } else if (!isUrl) {
            inputUrlHost = HTTP + inputUrlHost;
        }
        return inputUrlHost;
    }

    /**
     * 搜索
     */
    public void search(View v) {
        search();
    }

    /**
     * 弹出菜单
     */
    public void menu(View v) {
        showPop();
    }

    /**
     * 返回下一个页面
     */
    public void next(View v) {
        mWebView.goForward();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both menu launches use REQUEST_CODE; a confirmed result carries the chosen page in the
        // "url" extra, which is loaded into the shown window.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            String url = data.getStringExtra("url");
            mWebView.loadUrl(url);
        }
    }

    /**
     * 自定义弹出框menu
     */
    private void showPop() {
        // Each case handles the menu row at that position. Rows 0 and 4 open
        // BrowserHistoryAndSignActivity with type 0 and 1 for a result that comes back through
        // onActivityResult.
        BrowserMenuDialog dialog = new BrowserMenuDialog(BrowserActivity.this);
        dialog.setTvUrl(mWebView.getOriginalUrl());
        dialog.setTitle(mWebView.getTitle());
        dialog.setOnItemRecyclerClickListener(position -> {
            switch (position) {
                case 0:
                    dialog.dismiss();
                    Intent intentHistory = new Intent(BrowserActivity.this, BrowserHistoryAndSignActivity.class);
                    intentHistory.putExtra("type", 0);
                    intentHistory.putExtra("isNeedReturn", true);
                    startActivityForResult(intentHistory, REQUEST_CODE);
                    break;
                case 1://收藏夹
                    BrowserHistoryAndSignRecord history = new BrowserHistoryAndSignRecord();
                    history.setUrl(mWebView.getOriginalUrl());
                    history.setTitle(mWebView.getTitle());
                    history.setCreateTime(System.currentTimeMillis());
                    history.setTitleTime(AppUtils.getYMD(System.currentTimeMillis()));
                    // The toast appears only when BrowserSignMng.insert reports success.
                    if (BrowserSignMng.insert(history)) {
                        Toast.makeText(BrowserActivity.this, getString(R.string.addsignsuccess), Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                    break;
                case 2://下载
                    // This row opens the download list without dismissing the menu.
                    startActivity(new Intent(this, DownLoadFileActivity.class));
                    break;
                case 3:
                    mWebView.reload();
                    dialog.dismiss();
                    break;
                case 4:
                    dialog.dismiss();
                    Intent intentSign = new Intent(this, BrowserHistoryAndSignActivity.class);
                    intentSign.putExtra("type", 1);
                    intentSign.putExtra("isNeedReturn", true);
                    startActivityForResult(intentSign, REQUEST_CODE);
                    break;
                case 5:
                    dialog.dismiss();
                    // The toast is shown before deleteAllHis runs, and the deletion result is not
                    // waited for.
                    Toast.makeText(this, getString(R.string.clearcachesuccess), Toast.LENGTH_SHORT).show();
                    deleteAllHis();
                    break;
                case 6://无痕模式
                    // The toggle starts from the value stored in preferences. The toast reports
                    // the state being left, and then the flipped value is written back.
                    isShouldTrackVisitedLinks = AppUtils.getBooleanSP(BrowserActivity.this, SPKey.isShouldTrackVisitedLinks, false);
                    if (isShouldTrackVisitedLinks) {
                        Toast.makeText(BrowserActivity.this, getString(R.string.incognitomodeclose), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BrowserActivity.this, getString(R.string.incognitomodeopen), Toast.LENGTH_SHORT).show();
                    }
                    isShouldTrackVisitedLinks = !isShouldTrackVisitedLinks;
                    AppUtils.setBooleanSP(BrowserActivity.this, SPKey.isShouldTrackVisitedLinks, isShouldTrackVisitedLinks);
                    dialog.dismiss();
                    break;
                case 7:
                    dialog.dismiss();
                    finish();
                    break;
            }
        });
        dialog.show();
    }

    /**
     * Deletes all browsing history through BrowserHistoryMng. Its result and any error are
     * ignored, and the stream stops if the activity is destroyed.
     */
    private void deleteAllHis() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(BrowserHistoryMng.deleteAll());
                e.onComplete();
            }
        }).compose(RxHelper.rxud())
                .compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean s) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 文件名称检查，若有重复文件名则在扩展名前追加括号序号
     * 不同于系统针对文件的+1策略，该+1策略升级为识别括号内容+1
     * <p>
     * 递归函数，新文件名在原有文件名列表中继续递归检查，直到不再重名
     *
     * @param arrayList 当前对比的数组
     * @param fileName  当前处理的文件名
     * @param number    当前处理的常规递增序号（加到文件名后的序号）
     */
    private String checkFileName(List<String> arrayList, String fileName, int number) {
        // Each match restarts the scan with a new candidate through recursion, so the returned
        // name equals no entry of arrayList. With ["a.txt","a(1).txt"], "a.txt" becomes
        // "a(1).txt", which matches again and becomes "a(2).txt".
        for (int i = 0; i < arrayList.size(); i++) {
            if (fileName.equals(arrayList.get(i))) {
                // A name has an extension only if its last dot is neither the first nor the last
                // character. ".bashrc" and "a." take the branch below, so "a." becomes "a.(1)".
                if (fileName.lastIndexOf(POINT) > 0 && (fileName.lastIndexOf(POINT) + 1) < fileName.length()) {
                    String perfix = fileName.substring(0, fileName.lastIndexOf(POINT));
                    String suffix = fileName.substring((fileName.lastIndexOf(POINT) + 1), fileName.length());
                    // A new "(number)" is appended when the base does not end in a usable bracket:
                    // a bracket is missing, ")" is not the last character, or nothing lies between
                    // them. For example "a().txt" becomes "a()(1).txt".
                    if (perfix.lastIndexOf(LEFT_LITTLE_BRACKETS) < 0 || perfix.lastIndexOf(RIGHT_LITTLE_BRACKETS) < 0 || perfix.length() - 1 > perfix.lastIndexOf(RIGHT_LITTLE_BRACKETS) || perfix.lastIndexOf(RIGHT_LITTLE_BRACKETS) - perfix.lastIndexOf(LEFT_LITTLE_BRACKETS) <= 1) {
                        return checkFileName(arrayList, perfix + LEFT_LITTLE_BRACKETS + number + RIGHT_LITTLE_BRACKETS + POINT + suffix, number);
                    } else {
                        int oldValue = -1;
                        // The text in the final brackets is parsed; anything that is not an
                        // integer leaves oldValue at -1.
                        String numStr = perfix.substring((perfix.lastIndexOf(LEFT_LITTLE_BRACKETS) + 1), perfix.lastIndexOf(RIGHT_LITTLE_BRACKETS));
                        try {
                            oldValue = Integer.parseInt(numStr);
                        } catch (Exception e) {
                        }
                        // A counter of 1 or more is replaced by the next one, so "a(3).txt"
                        // becomes "a(4).txt". Zero, negatives and non-numbers get a new bracket
                        // instead, so "a(x).txt" becomes "a(x)(1).txt".
                        if (oldValue >= 1) {
                            return checkFileName(arrayList, perfix.substring(0, perfix.lastIndexOf(LEFT_LITTLE_BRACKETS)) + LEFT_LITTLE_BRACKETS + (oldValue + 1) + RIGHT_LITTLE_BRACKETS + POINT + suffix, 2);
                        } else {
                            return checkFileName(arrayList, perfix + LEFT_LITTLE_BRACKETS + number + RIGHT_LITTLE_BRACKETS + POINT + suffix, number);
                        }
                    }
                } else {
                    // Names without an extension follow the same rules on the whole name: "README"
                    // becomes "README(1)", and "README(1)" becomes "README(2)".
                    String perfix = fileName;
                    if (perfix.lastIndexOf(LEFT_LITTLE_BRACKETS) < 0 || perfix.lastIndexOf(RIGHT_LITTLE_BRACKETS) < 0 || perfix.length() - 1 > perfix.lastIndexOf(RIGHT_LITTLE_BRACKETS) || perfix.lastIndexOf(RIGHT_LITTLE_BRACKETS) - perfix.lastIndexOf(LEFT_LITTLE_BRACKETS) <= 1) {
                        return checkFileName(arrayList, perfix + LEFT_LITTLE_BRACKETS + number + RIGHT_LITTLE_BRACKETS, number);
                    } else {
                        int oldValue = -1;
                        String numStr = perfix.substring((perfix.lastIndexOf(LEFT_LITTLE_BRACKETS) + 1), perfix.lastIndexOf(RIGHT_LITTLE_BRACKETS));
                        try {
                            oldValue = Integer.parseInt(numStr);
                        } catch (Exception e) {
                        }
                        if (oldValue >= 1) {
                            return checkFileName(arrayList, perfix.substring(0, perfix.lastIndexOf(LEFT_LITTLE_BRACKETS)) + LEFT_LITTLE_BRACKETS + (oldValue + 1) + RIGHT_LITTLE_BRACKETS, 2);
                        } else {
                            return checkFileName(arrayList, perfix + LEFT_LITTLE_BRACKETS + number + RIGHT_LITTLE_BRACKETS, number);
                        }
                    }
                }
            }
        }
        // Reached only when fileName matches no entry.
        return fileName;
    }

    /**
     * Makes info.fileName unique among the files already in mDirPath, then starts the download,
     * stores a DownLoadFileRecord and opens the download list. A loading dialog shows from
     * subscription until the stream completes or fails.
     */
    private void checkFileName(DownLoadInfo info) {
        Observable.create(new ObservableOnSubscribe<DownLoadInfo>() {
            @Override
            public void subscribe(ObservableEmitter<DownLoadInfo> e) throws Exception {
                File dir = new File(mDirPath);
                // listFiles returns null when the folder is missing or unreadable; the name is
                // then checked against an empty list and kept as it is.
                File[] fileArray = dir.listFiles();
                ArrayList<String> arrayList = new ArrayList<String>();
                if (fileArray != null) {
                    for (File file : fileArray) {
                        arrayList.add(file.getName());
                    }
                }
                // info is changed in place, so the same object reaches DownloadHelper and the
                // record below.
                info.fileName = checkFileName(arrayList, info.fileName, 1);
                e.onNext(info);
                e.onComplete();
            }
        }).compose(RxHelper.rxud())
                .compose(this.<DownLoadInfo>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<DownLoadInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDialogLoading = DialogTools.createLoadingDialog(BrowserActivity.this, "");
                        mDialogLoading.show();
                    }

                    @Override
                    public void onNext(DownLoadInfo s) {
                        downloadHelper.start(BrowserActivity.this, s);
                        // The record takes the checked file name and the info's key, length, state
                        // and MIME type.
                        long timeNow = System.currentTimeMillis();
                        DownLoadFileRecord download = new DownLoadFileRecord();
                        download.setDirPath(mDirPath);
                        download.setFileName(s.fileName);
                        download.setCreateTime(timeNow);
                        download.setUrl(s.url);
                        download.setTitleTime(AppUtils.getYMD(timeNow));
                        download.setTitle(s.fileName);
                        download.setLength(s.length);
                        download.setKey(s.key);
                        download.setDownloadState(s.downloadState);
                        download.setMimeType(s.mimeType);
                        BrowserDownLoadMng.insert(download);
                        Intent intent = new Intent(BrowserActivity.this, DownLoadFileActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error shows its message and dismisses the dialog here, because
                        // onComplete does not follow an error.
                        Toast.makeText(BrowserActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        mDialogLoading.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        mDialogLoading.dismiss();
                    }
                });
    }

    private DownloadHelper downloadHelper;
    private Dialog mDialogLoading;

    /**
     * Keeps only the text after the last slash or backslash, so the name has no folder part:
     * "dir/../x.png" gives "x.png", while "." or ".." give an empty name.
     */
    private static String baseFileName(String name) {
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (".".equals(base) || "..".equals(base)) {
            return "";
        }
        return base;
    }

    /**
     * Shown when download setting 0 is active and the device is not on Wi-Fi; confirming goes on
     * to checkFileName.
     */
    private void showAsk(DownLoadInfo downLoadInfo) {
        TipsDialog tipsDialog = new TipsDialog(BrowserActivity.this);
        tipsDialog.setTitle(getString(R.string.warm));
        tipsDialog.setTips(getString(R.string.doloadtip));
        tipsDialog.setCancelText(getString(R.string.canceldown));
        tipsDialog.setConfirmText(getString(R.string.downnow));
        tipsDialog.setConfirmClickListener(() -> {
            checkFileName(downLoadInfo);
        });
        tipsDialog.show();
    }

    /**
     * Shown instead of downloading when setting 1 is active and the device is not on Wi-Fi.
     * Confirming opens the system Wi-Fi settings and does not start the download.
     */
    private void showOpenWifiTip() {
        TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.setTitle(getString(R.string.warm));
        tipsDialog.setTips(getString(R.string.openwifitip));
        tipsDialog.setCancelText(getString(R.string.canceldown));
        tipsDialog.setConfirmText(getString(R.string.goopen));
        tipsDialog.setConfirmClickListener(() -> {
            Intent intent = new Intent(
                    android.provider.Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        });
        tipsDialog.show();
    }

    /**
     * Attaches scroll, long-press, download and page listeners to the current mWebView, so it must
     * run right after each new WebView becomes mWebView. The long-press listener reads the field
     * mWebView rather than its own view; the two match while that window is attached.
     */
    private void initWebViewClient() {
        mWebView.setOnScrollListener(new ScrollConflictWebView.OnScrollListener() {

            @Override
            public void onScroll(int scroll) {
                // Direction DOWN shows the title bar and UP hides it; any other value leaves it as
                // it is.
                if (scroll == ScrollConflictWebView.DOWN) {
                    layoutTitleWeb.setVisibility(View.VISIBLE);
                } else if (scroll == ScrollConflictWebView.UP) {
                    layoutTitleWeb.setVisibility(View.GONE);
                }

            }
        });

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only long presses on images, plain or inside a link, are handled. Other targets
                // return false, so the WebView's default long-press behaviour still runs.
                final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                // The download key is the MD5 of the current time in milliseconds.
                final String key = AppUtils.md5(String.valueOf(System.currentTimeMillis()), "utf-8");
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    Observable.create(new ObservableOnSubscribe<DownLoadInfo>() {
                        @Override
                        public void subscribe(ObservableEmitter<DownLoadInfo> e) throws Exception {
                            String fileName = "";
                            int length = 0;
                            String mimeType = "";
                            // getExtra holds the image URL for both hit types. A connection to it
                            // supplies the name, length and MIME type; if any step throws, the
                            // defaults (empty name, length 0, empty type) are sent on instead.
                            final String url = hitTestResult.getExtra();
                            try {
                                URL url1 = new URL(url);
                                URLConnection conn = url1.openConnection();
                                fileName = conn.getHeaderField("Content-Disposition");
                                // Without a Content-Disposition header, the last path segment of
                                // the URL becomes the name.
                                if (fileName == null || fileName.isEmpty()) {
                                    fileName = url1.getFile();
                                    fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
                                } else if (fileName.contains("filename=\"")) {
                                    // Skips the 10 characters of filename=" and stops at the last
                                    // quote, so attachment; filename="pic.jpg" gives pic.jpg.
                                    fileName = fileName.substring(fileName.indexOf("filename=\"") + 10, fileName.lastIndexOf("\""));
                                } else {
                                    fileName = URLUtil.guessFileName(url, fileName, conn.getContentType());
                                }
                                // Every branch passes through baseFileName, which drops any folder
                                // part.
                                fileName = baseFileName(fileName);
                                length = conn.getContentLength();
                                mimeType = conn.getContentType();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            e.onNext(new DownLoadInfo(key, mDirPath, fileName, url, length, 1, mimeType));
                            e.onComplete();
                        }
                    })
                            .compose(RxHelper.rxud())
                            .compose(BrowserActivity.this.<DownLoadInfo>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new Observer<DownLoadInfo>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(DownLoadInfo s) {
                                    // The dialog shows the resolved name; confirming applies the
                                    // stored download-network setting.
                                    TipsDialog tipsDialog = new TipsDialog(BrowserActivity.this);
                                    tipsDialog.setTitle(getString(R.string.downtitle));
                                    tipsDialog.setTips(s.fileName);
                                    tipsDialog.setCancelText(getString(R.string.canceldown));
                                    tipsDialog.setConfirmText(getString(R.string.downnow));
                                    tipsDialog.setConfirmClickListener(() -> {
                                        // Setting 2 downloads at once. Setting 1 downloads on
                                        // Wi-Fi and otherwise offers Wi-Fi settings. Setting 0
                                        // downloads on Wi-Fi and otherwise asks first. Any other
                                        // value does nothing.
                                        int netWorkState = AppUtils.getIntSP(BrowserActivity.this, SPKey.downloadNetWork);
                                        switch (netWorkState) {
                                            case 2:
                                                checkFileName(s);
                                                break;
                                            case 1:
                                                if (AppUtils.isWifi(BrowserActivity.this)) {
                                                    checkFileName(s);
                                                } else {
                                                    showOpenWifiTip();
                                                }
                                                break;
                                            case 0:
                                                if (AppUtils.isWifi(BrowserActivity.this)) {
                                                    checkFileName(s);
                                                } else {
                                                    showAsk(s);
                                                }
                                                break;
                                        }
                                    });
                                    tipsDialog.show();
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                    // Consumes the long press, so no default action follows.
                    return true;
                }
                return false;
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The name is guessed from the URL, Content-Disposition and MIME type the WebView
                // supplies. The DownLoadInfo is built only on confirmation, with the same network
                // rules as the image path.
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                final String key = AppUtils.md5(String.valueOf(System.currentTimeMillis()), "utf-8");
                TipsDialog tipsDialog = new TipsDialog(BrowserActivity.this);
                tipsDialog.setTitle(getString(R.string.downtitle));
                tipsDialog.setTips(fileName);
                tipsDialog.setCancelText(getString(R.string.canceldown));
                tipsDialog.setConfirmText(getString(R.string.downnow));
                tipsDialog.setConfirmClickListener(() -> {
                    DownLoadInfo downLoadInfo = new DownLoadInfo(key, mDirPath, fileName, url, contentLength, 1, mimetype);
                    int netWorkState = AppUtils.getIntSP(BrowserActivity.this, SPKey.downloadNetWork);
                    switch (netWorkState) {
                        case 2:
                            checkFileName(downLoadInfo);
                            break;
                        case 1:
                            if (AppUtils.isWifi(BrowserActivity.this)) {
                                checkFileName(downLoadInfo);
                            } else {
                                showOpenWifiTip();
                            }
                            break;
                        case 0:
                            if (AppUtils.isWifi(BrowserActivity.this)) {
                                checkFileName(downLoadInfo);
                            } else {
                                showAsk(downLoadInfo);
                            }
                            break;
                    }
                });
                tipsDialog.show();
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished page refreshes the navigation buttons and the window snapshot.
                changGoForwardButton(view);
                saveWindowCache();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Anything that looks like a web address stays in the WebView; returning false
                // lets it load the URL itself.
                if (Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url)) {
                    // 加载的url是http/https协议地址
                    return false;
                }
                // 加载的url是自定义协议地址
                try {
                    Intent intent;
                    // intent: URLs are parsed into an Intent limited to BROWSABLE activities, with
                    // the explicit component and selector cleared so the page cannot name a
                    // specific target.
                    if (url.startsWith("intent:")) {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                    }
                    // Failures, such as no app handling the scheme, are ignored. true is returned
                    // either way, so the WebView never tries to load such a URL.
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // In debuggable builds only, a request whose URL contains "debugdebug" is answered
                // with the image file at /sdcard/1.png. If that file cannot be opened, the normal
                // request goes ahead.
                if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                        && request.getUrl().toString().contains("debugdebug")) {
                    File file;
                    FileInputStream fileinputstream = null;
                    try {
                        file = new File("/sdcard/1.png");
                        fileinputstream = new FileInputStream(file);
                    } catch (Exception e) {
                    }
                    if (fileinputstream == null) {
                        return super.shouldInterceptRequest(view, request);
                    }
                    Log.i("AterDebug", "shouldInterceptRequest");
                    WebResourceResponse webResourceResponse = new WebResourceResponse("image/*", "utf-8", fileinputstream);
                    return webResourceResponse;
                } else {
                    return super.shouldInterceptRequest(view, request);
                }
            }
        });
    }

    /**
     * Saves the shown window's URL under the given key, using the original URL or, when that is
     * empty, the current one, together with its title. insert runs only when update returns false.
     */
    private void insertOrUpdateWindow(String currentWindowKey) {
        BrowserWindowRecord history = new BrowserWindowRecord();
        history.setKey(currentWindowKey);
        String url = mWebView.getOriginalUrl();
        if (TextUtils.isEmpty(url)) {
            url = mWebView.getUrl();
        }
        history.setUrl(url);
        String title = mWebView.getTitle();
        history.setTitle(title);
        history.setCreateTime(System.currentTimeMillis());
        history.setTitleTime(AppUtils.getYMD(System.currentTimeMillis()));
        if (!BrowserWindowMng.update(history)) {
            BrowserWindowMng.insert(history);
        }
    }

    /**
     * Set while a snapshot is being written, so overlapping calls from page loads and touches are
     * skipped; cleared when the stream completes or fails.
     */
    boolean isSaveIng;

    /**
     * Writes a JPEG of the shown page at quality 100 to the external cache folder as the window
     * key plus ".jpg", with the bottom padding cropped from the measured size.
     */
    private void saveWindowCache() {
        if (isSaveIng) {
            return;
        }
        isSaveIng = true;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // The drawing cache is on only for the capture and is released right after the
                // bitmap is copied from it.
                mWebView.setDrawingCacheEnabled(true);
                mWebView.buildDrawingCache();
                Bitmap bitmap = Bitmap.createBitmap(mWebView.getDrawingCache(),
                        0,
                        0, mWebView.getMeasuredWidth(),
                        mWebView.getMeasuredHeight() - mWebView.getPaddingBottom());

                mWebView.setDrawingCacheEnabled(false);
                mWebView.destroyDrawingCache();
                File destFile = new File(getExternalCacheDir(), currentWindowKey + ".jpg");
                FileOutputStream fo = new FileOutputStream(destFile);
                // compress reports success as the stream value, which is not used. Exceptions
                // before onComplete reach onError, which also clears isSaveIng.
                boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
                fo.flush();
                fo.close();
                e.onNext(isSuccess);
                e.onComplete();
            }
        }).compose(RxHelper.rxud())
                .compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean s) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        isSaveIng = false;
                    }

                    @Override
                    public void onComplete() {
                        isSaveIng = false;
                    }
                });
    }

    private void initWebChromeClient() {
        // Each touch release or cancel refreshes the snapshot; returning false keeps normal touch
        // handling.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        saveWindowCache();
                        break;
                }
                return false;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress updates refresh the back and forward buttons while a page loads, before
                // onPageFinished.
                changGoForwardButton(view);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // History is written only while isShouldTrackVisitedLinks is false and both the
                // title and the original URL are non-empty.
                if (!isShouldTrackVisitedLinks) {
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(view.getOriginalUrl())) {
                        BrowserHistoryAndSignRecord historyAndSignRecord = new BrowserHistoryAndSignRecord();
                        historyAndSignRecord.setUrl(view.getOriginalUrl());
                        historyAndSignRecord.setTitle(title);
                        historyAndSignRecord.setCreateTime(System.currentTimeMillis());
                        historyAndSignRecord.setTitleTime(AppUtils.getYMD(System.currentTimeMillis()));
                        BrowserHistoryMng.insert(historyAndSignRecord);
                    }
                }
                // Every title also refreshes the window record and the title bar, and the input
                // line shows the current URL.
                insertOrUpdateWindow(currentWindowKey);
                tvTitle.setText(title);
                textInput.setText(view.getUrl());
            }
        });
    }

    /**
     * Enables and brightens the back and forward buttons from the WebView's history, dimming them
     * to DISABLE_ALPHA when a direction is unavailable. Any throwable is logged rather than passed
     * on.
     */
    private void changGoForwardButton(WebView view) {
        try {
            if (view.canGoBack()) {
                imageLast.setImageAlpha(ENABLE_ALPHA);
                imageLast.setEnabled(true);
            } else {
                imageLast.setImageAlpha(DISABLE_ALPHA);
                imageLast.setEnabled(false);
            }
            if (view.canGoForward()) {
                imageNext.setImageAlpha(ENABLE_ALPHA);
                imageNext.setEnabled(true);
            } else {
                imageNext.setImageAlpha(DISABLE_ALPHA);
                imageNext.setEnabled(false);
            }
        } catch (Throwable e) {
            Log.e(TAG, "Exception: " + e);
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It closes the activity before the first search and in the
        // result state; in the input state it only hides the search panel and returns to the
        // result state. Page history is reached through the last button, not this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFirstSearch) {
                finish();
            } else {
                if (STATE == STATE_INPUT) {
                    mLayoutSearch.setVisibility(View.GONE);
                    STATE = STATE_RESULT;
                } else if (STATE == STATE_RESULT) {
                    finish();
                }
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restores windows at start-up. Only one WebView is created: either for the first stored
     * window, or for a new timestamp-keyed window that is saved at once when none are stored.
     * Other windows get theirs when switched to, and mContainer is set here for the EventBus
     * handlers.
     */
    private void getWindowData() {
        Observable.create(new ObservableOnSubscribe<List<BrowserWindowRecord>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BrowserWindowRecord>> e) throws Exception {
                e.onNext(BrowserWindowMng.selectAll());
                e.onComplete();
            }
        })
                .compose(RxHelper.rxud())
                .compose(this.<List<BrowserWindowRecord>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<List<BrowserWindowRecord>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<BrowserWindowRecord> s) {
                        windowCount = s.size();
                        mWebView = createWeb();
                        if (s.isEmpty()) {
                            currentWindowKey = "Window" + System.currentTimeMillis();
                            windowCount = 1;
                            mBtnWindow.setText(String.valueOf(1));
                            insertOrUpdateWindow(currentWindowKey);
                        } else {
                            // The first stored record becomes current, while the button counts all
                            // records.
                            currentWindowKey = s.get(0).getKey();
                            mBtnWindow.setText(String.valueOf(s.size()));
                        }
                        mapView.put(currentWindowKey, mWebView);
                        mContainer = findViewById(R.id.webViewContainer);
                        mContainer.addView(mWebView);
                        initWebViewClient();
                        initWebChromeClient();
                        urlEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                urlEdit.setCursorVisible(true);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext has created the WebView. The starting intent's url
                        // extra becomes the title and is loaded like a typed search, and the
                        // activity moves straight to the result state.
                        String url = getIntent().getStringExtra("url");
                        STATE = STATE_RESULT;
                        isFirstSearch = false;
                        mLayoutSearch.setVisibility(View.GONE);
                        layoutTool.setVisibility(View.VISIBLE);
                        tvTitle.setText(url);

                        url = convertKeywordLoadOrSearch(url);

                        if (Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url)) {
                            mWebView.loadUrl(url);
                        } else {
                            url = "https://www.google.com/search?q=" + url;
                            mWebView.loadUrl(url);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    /**
     * Reopens the search panel with an empty field in the input state, so back then hides the
     * panel again.
     */
    public void toSearch(View view) {
        STATE = STATE_INPUT;
        mLayoutSearch.setVisibility(View.VISIBLE);
        urlEdit.setText("");
        urlEdit.postDelayed(this::showKeyBoard, 500);
    }

    public void reFresh(View view) {
        mWebView.reload();
    }

    /**
     * Applies the same state rules as the back key in onKeyDown.
     */
    public void back(View view) {
        if (isFirstSearch) {
            finish();
        } else {
            if (STATE == STATE_INPUT) {
                mLayoutSearch.setVisibility(View.GONE);
                STATE = STATE_RESULT;
            } else if (STATE == STATE_RESULT) {
                finish();
            }
        }
    }
}
