/*
 * Robolectric tests of the browser tab: browsing, windows, history, bookmarks, downloads and
 * importing into the vault, each started from ProgramStart.launch. A class-wide HttpServer serves
 * two HTML pages and /files/, whose bytes come from body(name), so the server and the assertions
 * agree byte for byte. The static breakAfter, breaksLeft and stall fields let a test make /files/
 * cut a response short or hold it half sent; setUp resets them before every test.
 * runDownloadService builds one DownLoadService per test and feeds it each started-service intent
 * in turn. Helpers lay out lists before reading rows, idle the main looper after taps and poll
 * with TestHost.waitFor where work finishes on other threads.
 */
package com.alrotix.fileencryptgg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.alrotix.fileencryptgg.TestHost.layout;
import static com.alrotix.fileencryptgg.TestHost.count;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alrotix.fileencryptgg.BLL.BrowserDownLoadMng;
import com.alrotix.fileencryptgg.BLL.BrowserHistoryMng;
import com.alrotix.fileencryptgg.BLL.BrowserSignMng;
import com.alrotix.fileencryptgg.BLL.BrowserWindowMng;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.activity.BrowserActivity;
import com.alrotix.fileencryptgg.activity.BrowserHistoryAndSignActivity;
import com.alrotix.fileencryptgg.activity.BrowserWindowActivity;
import com.alrotix.fileencryptgg.activity.DownLoadFileActivity;
import com.alrotix.fileencryptgg.activity.DownLoadSettingActivity;
import com.alrotix.fileencryptgg.activity.EncryptFileActivity;
import com.alrotix.fileencryptgg.activity.MainActivity;
import com.alrotix.fileencryptgg.activity.SelectNetworkActivity;
import com.alrotix.fileencryptgg.browserdownload.DownLoadService;
import com.alrotix.fileencryptgg.dialog.BigImageDialog;
import com.alrotix.fileencryptgg.dialog.BrowserMenuDialog;
import com.alrotix.fileencryptgg.model.BrowserHistoryAndSignRecord;
import com.alrotix.fileencryptgg.model.DownLoadFileRecord;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.Encrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * E1-E8, the private browser and its downloads, each from the program's start through the browser
 * tab. Pages and files come from a small HTTP server on 127.0.0.1; Robolectric's WebView loads
 * nothing, so the test does what the WebView would: it reads the page and calls the app's
 * WebViewClient, WebChromeClient, DownloadListener and long-press listener.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * Bound to port 0, so the system picks a free port; base records it.
     */
    private static HttpServer server;
    private static String base;
    /** Bytes of a response after which /files/ drops the connection (its Content-Length promises more). */
    private static final AtomicInteger breakAfter = new AtomicInteger(-1);
    /** How many requests /files/ still breaks off. */
    private static final AtomicInteger breaksLeft = new AtomicInteger(0);
    /** When set, a request from byte 0 sends half the file and waits for this latch. */
    private static volatile CountDownLatch stall;

    /**
     * A fresh launch for each test, from setUp.
     */
    private Activity main;
    /**
     * Built on the first runDownloadService call in a test and reused for later starts in that
     * test.
     */
    private DownLoadService service;
    /**
     * Counts onStartCommand calls, giving each one a new start id: 1, 2, and so on.
     */
    private int startId;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/page", ex -> page(ex, "Local page"));
        server.createContext("/other", ex -> page(ex, "Other page"));
        server.createContext("/files/", BrowserTest::file);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void setUp() throws Exception {
        TestHost.mountStorage();
        TestHost.allFilesAccess(true);
        // The three server controls are static, so they are reset here to keep one test's breaks
        // or stall out of the next.
        breakAfter.set(-1);
        breaksLeft.set(0);
        stall = null;
        Application app = RuntimeEnvironment.getApplication();
        // Written before launch, so the launched program finds the stored version code equal to
        // the installed one.
        AppUtils.setInttoSP(app, "versioncode", AppUtils.getVersionCode(app));
        main = ProgramStart.launch();
    }

    @After
    public void tearDown() throws Exception {
        // Releases any server thread still held on the latch, so it does not sit out its 20 s
        // wait.
        if (stall != null) {
            stall.countDown();
        }
        TestHost.resetStatics();
    }

    // ---------------------------------------------------------------- E1 browse and search

    @Test
    public void typedAddressLoadsTypedWordSearchesAndVisitsAreRecorded() throws Exception {
        BrowserActivity browser = browse(base + "/page.html");
        // The shadow WebView only records the URL it was given; pageArrives does the actual fetch
        // and the callbacks.
        assertEquals(base + "/page.html", shadowOf(web(browser)).getLastLoadedUrl());
        pageArrives(browser);
        assertEquals("Local page", text(browser, R.id.tvTitle));
        // A single visit gives exactly one history record, titled by the onReceivedTitle call in
        // pageArrives.
        List<BrowserHistoryAndSignRecord> history = BrowserHistoryMng.selectAll();
        assertEquals(1, history.size());
        assertEquals("Local page", history.get(0).getTitle());
        assertEquals(base + "/page.html", history.get(0).getUrl());
        assertEquals(base + "/page.html", BrowserWindowMng.selectAll().get(0).getUrl());

        typeInAddressBar(browser, "private vault");
        // Two words are not an address, so they become a search query with the space encoded as
        // '+'.
        assertEquals("https://www.google.com/search?q=private+vault&ie=UTF-8", shadowOf(web(browser)).getLastLoadedUrl());

        // A page's link to another app's scheme goes to that app, web links stay in the WebView.
        WebView web = web(browser);
        // true means the app took the URL over itself, starting an activity whose data is that
        // URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x"));
        assertEquals("market://details?id=x", shadowOf(browser).getNextStartedActivity().getDataString());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "/other.html"));
    }

    // ---------------------------------------------------------------- E2 windows

    @Test
    public void windowsAreAddedSwitchedAndClosed() throws Exception {
        BrowserActivity browser = browse(base + "/page.html");
        pageArrives(browser);
        WebView first = web(browser);
        assertEquals("1", text(browser, R.id.btn_window));

        BrowserWindowActivity windows = openWindows(browser);
        assertEquals(1, list(windows, R.id.recyclerview).getAdapter().getItemCount());
        // The screen's handlers are called directly with null as the clicked view.
        windows.addWindow(null);
        assertTrue(windows.isFinishing());
        assertEquals("2", text(browser, R.id.btn_window));
        assertEquals(View.VISIBLE, browser.findViewById(R.id.layout_search).getVisibility());
        typeInAddressBar(browser, base + "/other.html");
        pageArrives(browser);
        assertEquals(2, BrowserWindowMng.selectAll().size());

        windows = openWindows(browser);
        click(row(list(windows, R.id.recyclerview), 0));
        // Switching back puts the first window's very same WebView instance back as the only child
        // of the container.
        assertSame(first, web(browser));
        assertEquals(1, ((ViewGroup) browser.findViewById(R.id.webViewContainer)).getChildCount());

        windows = openWindows(browser);
        // Row 1 is the second window, so closing it leaves only the first page.
        click(row(list(windows, R.id.recyclerview), 1).findViewById(R.id.image_close));
        assertEquals(1, BrowserWindowMng.selectAll().size());
        assertEquals(base + "/page.html", BrowserWindowMng.selectAll().get(0).getUrl());
        assertEquals("1", text(browser, R.id.btn_window));
    }

    // ---------------------------------------------------------------- E3 history

    @Test
    public void historyIsListedOpenedDeletedClearedAndIncognitoKeepsNone() throws Exception {
        BrowserActivity browser = browse(base + "/page.html");
        pageArrives(browser);
        typeInAddressBar(browser, base + "/other.html");
        pageArrives(browser);

        // Menu row 4 opens history; the request is peeked so the chosen row can be returned to the
        // browser later.
        menu(browser, 4);
        Intent request = shadowOf(browser).peekNextStartedActivity();
        BrowserHistoryAndSignActivity history = (BrowserHistoryAndSignActivity) ProgramStart.follow(browser);
        RecyclerView rows = list(history, R.id.recyclerview);
        TestHost.waitFor(() -> rows.getAdapter().getItemCount() == 3); // the day's header, then the newest visit first
        assertEquals("Other page", rowText(rows, 1, R.id.tv_title));
        assertEquals("Local page", rowText(rows, 2, R.id.tv_title));
        // In edit mode, row 1 (Other page) is selected and deleted, which leaves the header and
        // Local page.
        history.edit(null);
        click(row(rows, 1));
        history.delete(null);
        confirmRemoval(rows, 2);
        assertEquals(1, BrowserHistoryMng.selectAll().size());
        history.cancel(null);
        assertEquals("Local page", rowText(rows, 1, R.id.tv_title));
        click(row(rows, 1));
        assertTrue(history.isFinishing());
        // The pick is passed back by hand, since Robolectric does not deliver results itself; the
        // browser then loads the chosen URL.
        shadowOf(browser).receiveResult(request, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        assertEquals(base + "/page.html", shadowOf(web(browser)).getLastLoadedUrl());

        // Menu row 6 turns incognito on; the later visit adds nothing, so the count stays at 1.
        menu(browser, 6);
        assertEquals(browser.getString(R.string.incognitomodeopen), ShadowToast.getTextOfLatestToast());
        assertTrue(AppUtils.getBooleanSP(browser, SPKey.isShouldTrackVisitedLinks, false));
        typeInAddressBar(browser, base + "/other.html");
        pageArrives(browser);
        assertEquals(1, BrowserHistoryMng.selectAll().size());

        // Menu row 5 clears; the history records go away off the main thread, hence the polling.
        menu(browser, 5);
        assertEquals(browser.getString(R.string.clearcachesuccess), ShadowToast.getTextOfLatestToast());
        TestHost.waitFor(() -> BrowserHistoryMng.selectAll().isEmpty());
    }

    // ---------------------------------------------------------------- E4 bookmarks

    @Test
    public void bookmarkIsAddedFromTheMenuListedOpenedAndDeleted() throws Exception {
        BrowserActivity browser = browse(base + "/page.html");
        pageArrives(browser);
        // Menu row 1 bookmarks the current page.
        menu(browser, 1);
        assertEquals(browser.getString(R.string.addsignsuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(base + "/page.html", BrowserSignMng.selectAll().get(0).getUrl());
        browser.toMain(null);

        click(browserTab().findViewById(R.id.image_sign));
        BrowserHistoryAndSignActivity signs = (BrowserHistoryAndSignActivity) ProgramStart.follow(main);
        RecyclerView rows = list(signs, R.id.recyclerview);
        // Two rows: a header, then the single bookmark.
        TestHost.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(base + "/page.html", rowText(rows, 1, R.id.tv_url));
        click(row(rows, 1));
        BrowserActivity opened = (BrowserActivity) ProgramStart.follow(signs);
        TestHost.waitFor(() -> shadowOf(web(opened)).getLastLoadedUrl() != null);
        assertEquals(base + "/page.html", shadowOf(web(opened)).getLastLoadedUrl());

        click(browserTab().findViewById(R.id.image_sign));
        signs = (BrowserHistoryAndSignActivity) ProgramStart.follow(main);
        RecyclerView signRows = list(signs, R.id.recyclerview);
        TestHost.waitFor(() -> signRows.getAdapter().getItemCount() == 2);
        signs.edit(null);
        click(row(signRows, 1));
        signs.delete(null);
        confirmRemoval(signRows, 1);
        assertTrue(BrowserSignMng.selectAll().isEmpty());
    }

    // ---------------------------------------------------------------- E5 download from a page

    @Test
    public void longPressedImageDownloadsUnderAFreeNameAfterAskingOnMobileData() throws Exception {
        File dir = downloadDir();
        assertTrue(dir.mkdirs());
        // A 3-byte cat.png already exists, so the download must pick a free name, here cat(1).png,
        // and leave the old file untouched.
        Files.write(new File(dir, "cat.png").toPath(), new byte[]{1, 2, 3});
        BrowserActivity browser = browse(base + "/page.html");
        pageArrives(browser);

        WebView.HitTestResult hit = new WebView.HitTestResult();
        hit.setType(WebView.HitTestResult.IMAGE_TYPE);
        hit.setExtra(base + "/files/cat.png");
        shadowOf(web(browser)).setHitTestResult(hit);
        // true means the long press was consumed by the app.
        assertTrue(shadowOf(web(browser)).getOnLongClickListener().onLongClick(web(browser)));
        TestHost.waitFor(() -> dialogText(R.id.text_foldername).equals("cat.png"));
        assertEquals(browser.getString(R.string.downtitle), dialogText(R.id.text_title));
        confirm();
        // With the network setting at its default of asking, a second prompt comes before the
        // download can start.
        assertEquals(browser.getString(R.string.doloadtip), dialogText(R.id.text_foldername));
        confirm();

        DownLoadFileActivity downloads = followToDownloads(browser);
        runDownloadService();
        TestHost.waitFor(() -> state("cat(1).png") == BrowserDownLoadMng.DOWNLOAD_SUCCESS);
        assertArrayEquals(body("cat.png"), Files.readAllBytes(new File(dir, "cat(1).png").toPath()));
        assertEquals(3, new File(dir, "cat.png").length());
        // A finished row offers the import control.
        TestHost.waitFor(() -> rowWithText(downloads, "cat(1).png") != null
                && rowWithText(downloads, "cat(1).png").findViewById(R.id.layout_import) != null);
    }

    // ---------------------------------------------------------------- E6 downloads screen

    @Test
    public void downloadsScreenPausesResumesOpensAndDeletes() throws Exception {
        // A record left in DOWNLOADING with no file on disk; the latch makes the server send half
        // of big.bin and then wait.
        storeDownload("big.bin", BrowserDownLoadMng.DOWNLOADING, null);
        stall = new CountDownLatch(1);
        click(browserTab().findViewById(R.id.image_down));
        DownLoadFileActivity downloads = (DownLoadFileActivity) ProgramStart.follow(main);
        TestHost.waitFor(() -> rowWithText(downloads, "big.bin") != null);
        assertEquals("0%", ((TextView) rowWithText(downloads, "big.bin").findViewById(R.id.tv_progress)).getText().toString());

        click(rowWithText(downloads, "big.bin").findViewById(R.id.btn_state)); // resume
        runDownloadService();
        // 50% is the 102400 of 204800 bytes that the stalled server has sent.
        TestHost.waitFor(() -> progressOf(downloads, "big.bin").equals("50%"));
        click(rowWithText(downloads, "big.bin").findViewById(R.id.btn_state)); // pause
        // The latch is released only after the pause, so the server's remaining write meets a
        // connection the app has already dropped.
        stall.countDown();
        long kept = new File(downloadDir(), "big.bin").length();
        assertTrue(kept > 0 && kept <= body("big.bin").length / 2);
        // Gives any late writes time to land; the file length must not change after the pause.
        Thread.sleep(200);
        assertEquals(kept, new File(downloadDir(), "big.bin").length());

        // The resume asks for a range starting at the kept length; that request starts above byte
        // 0, so it never stalls.
        click(rowWithText(downloads, "big.bin").findViewById(R.id.btn_state)); // resume from there
        runDownloadService();
        TestHost.waitFor(() -> state("big.bin") == BrowserDownLoadMng.DOWNLOAD_SUCCESS);
        assertArrayEquals(body("big.bin"), Files.readAllBytes(new File(downloadDir(), "big.bin").toPath()));
        TestHost.waitFor(() -> rowWithText(downloads, "big.bin").findViewById(R.id.layout_import) != null);

        click(rowWithText(downloads, "big.bin")); // open
        Intent open = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file is opened through the app's FileProvider, not by its path.
        assertEquals("content://com.alrotix.fileencryptgg.fileprovider/download/big.bin", open.getDataString());

        // A long press enters selection mode before select-all and delete.
        rowWithText(downloads, "big.bin").performLongClick();
        downloads.selectAll(null);
        downloads.delete(null);
        confirmRemoval(list(downloads, R.id.recyclerview), 1); // the day's header stays
        assertTrue(BrowserDownLoadMng.selectAll().isEmpty());
        assertFalse(new File(downloadDir(), "big.bin").exists());
    }

    // ---------------------------------------------------------------- E7 import into the vault

    @Test
    public void finishedDownloadIsImportedIntoTheChosenVaultFolder() throws Exception {
        storeDownload("photo.jpg", BrowserDownLoadMng.DOWNLOAD_SUCCESS, body("photo.jpg"));
        // Waits until the folder table shows an empty Photos folder, the target the import is
        // expected to pick for a jpg.
        TestHost.waitFor(() -> count("select * from FOLDER_MODEL where filename=? and filecount=0", "Photos") == 1);
        click(browserTab().findViewById(R.id.image_down));
        DownLoadFileActivity downloads = (DownLoadFileActivity) ProgramStart.follow(main);
        TestHost.waitFor(() -> rowWithText(downloads, "photo.jpg") != null);

        click(rowWithText(downloads, "photo.jpg").findViewById(R.id.layout_import));
        TestHost.waitFor(() -> dialogText(R.id.text_title).equals(downloads.getString(R.string.addtofolder)));
        assertTrue(ProgramStart.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Photos"));
        confirm();
        TestHost.waitFor(() -> downloads.getString(R.string.importsuccess).equals(ShadowToast.getTextOfLatestToast()));
        TestHost.waitFor(() -> count("select * from FOLDER_MODEL where filename=? and filecount=1", "Photos") == 1);
        try (Cursor c = SdCardDBHelper.SQLiteDb.rawQuery(
                "select encrypt_name, filetype from FILE_MODEL where foldername=?", new String[]{"Photos"})) {
            assertTrue(c.moveToNext());
            assertEquals(0, c.getInt(1));
            File vault = new File(Environment.getExternalStorageDirectory(), ".AlrotixEncryptDoNotDeletegg/file/" + c.getString(0));
            // Decrypting the vault file with the md5 of Encrypt.KEY must give back exactly the
            // downloaded bytes.
            assertArrayEquals(body("photo.jpg"),
                    Encrypt.getInstance().decryptToByte(AppUtils.md5(Encrypt.KEY, "utf-8"), vault.getPath(), 0));
        }
    }

    /** B8: an imported download opens in its folder by name and is shared in clear. */
    @Test
    public void anImportedDownloadOpensByNameAndIsSharedInClear() throws Exception {
        // Confirming without choosing a folder puts the csv into Files, as the later count shows.
        storeDownload("table.csv", BrowserDownLoadMng.DOWNLOAD_SUCCESS, body("table.csv"));
        click(browserTab().findViewById(R.id.image_down));
        DownLoadFileActivity downloads = (DownLoadFileActivity) ProgramStart.follow(main);
        TestHost.waitFor(() -> rowWithText(downloads, "table.csv") != null);
        click(rowWithText(downloads, "table.csv").findViewById(R.id.layout_import));
        TestHost.waitFor(() -> dialogText(R.id.text_title).equals(downloads.getString(R.string.addtofolder)));
        confirm();
        TestHost.waitFor(() -> count("select * from FOLDER_MODEL where filename=? and filecount=1", "Files") == 1);

        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tabfolder");
        EncryptFileActivity folder = TestHost.openFolder((MainActivity) main, "Files");
        TestHost.fileTile(folder, 0).performClick();
        BigImageDialog file = (BigImageDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) file.findViewById(R.id.text_filename)).getText().toString().endsWith("table.csv"));
        file.findViewById(R.id.layout_share).performClick();
        TestHost.waitFor(() -> shadowOf(folder).peekNextStartedActivity() != null);
        // The share goes out as a chooser whose EXTRA_INTENT wraps the actual send intent.
        Intent send = shadowOf(folder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        try (InputStream in = folder.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            // The shared stream carries the plain bytes, not the encrypted vault copy.
            assertArrayEquals(body("table.csv"), in.readAllBytes());
        }
    }

    // ---------------------------------------------------------------- E8 network setting

    @Test
    public void networkSettingDecidesWhetherAPageDownloadAsksOrStarts() throws Exception {
        click(browserTab().findViewById(R.id.image_down));
        DownLoadFileActivity downloads = (DownLoadFileActivity) ProgramStart.follow(main);
        downloads.setting(null);
        DownLoadSettingActivity setting = (DownLoadSettingActivity) ProgramStart.follow(downloads);
        // The setting starts at asking, which shows as radio2 checked on the next screen.
        assertEquals(setting.getString(R.string.ask), text(setting, R.id.text_funtip));

        setting.setNetwork(null);
        Intent request = shadowOf(setting).peekNextStartedActivity();
        SelectNetworkActivity select = (SelectNetworkActivity) ProgramStart.follow(setting);
        assertTrue(((RadioButton) select.findViewById(R.id.radio2)).isChecked());
        // abandon checks radio1 and unchecks radio2; the setting screen shows the abandon text
        // once the cancelled result is delivered.
        select.abandon(null);
        assertTrue(((RadioButton) select.findViewById(R.id.radio1)).isChecked());
        assertFalse(((RadioButton) select.findViewById(R.id.radio2)).isChecked());
        select.back(null);
        shadowOf(setting).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(setting.getString(R.string.abandon), text(setting, R.id.text_funtip));

        // Wi-Fi only, on mobile data: the download offers the Wi-Fi settings instead.
        BrowserActivity browser = browse(base + "/page.html");
        startPageDownload(browser, "report.pdf");
        assertEquals(browser.getString(R.string.openwifitip), dialogText(R.id.text_foldername));
        confirm();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(browser).getNextStartedActivity().getAction());
        // The refused download starts no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        setting.setNetwork(null);
        select = (SelectNetworkActivity) ProgramStart.follow(setting);
        select.allow(null);
        // allow stores NETWORK_ALL, so the next download starts without a prompt, with a
        // DOWNLOADING record and a service start.
        assertEquals(SelectNetworkActivity.NETWORK_ALL, AppUtils.getIntSP(select, SPKey.downloadNetWork));
        startPageDownload(browser, "report.pdf");
        TestHost.waitFor(() -> state("report.pdf") == BrowserDownLoadMng.DOWNLOADING);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    // ---------------------------------------------------------------- download broken off

    @Test
    public void downloadTheServerBreaksOffFailsAndRetriesResumeIt() throws Exception {
        // NETWORK_ALL is stored up front, so the page download starts without a network prompt.
        AppUtils.setInttoSP(main, SPKey.downloadNetWork, SelectNetworkActivity.NETWORK_ALL);
        // From byte 0, 20000 + 0 < 65536, so the first response stops at 20000; breaksLeft 2 lets
        // two requests be cut.
        breakAfter.set(20000);
        breaksLeft.set(2);
        BrowserActivity browser = browse(base + "/page.html");
        startPageDownload(browser, "report.pdf");
        DownLoadFileActivity downloads = followToDownloads(browser);
        runDownloadService();
        TestHost.waitFor(() -> state("report.pdf") == BrowserDownLoadMng.DOWNLOAD_FAILED);
        TestHost.waitFor(() -> rowWithText(downloads, "report.pdf") != null
                && rowWithText(downloads, "report.pdf").findViewById(R.id.tv_error) != null);
        // The file holds exactly the 20000 bytes received before the cut.
        assertEquals(20000, new File(downloadDir(), "report.pdf").length());

        // Retrying the failed row twice: the server breaks off once more, then sends the rest.
        for (int attempt = 0; attempt < 2; attempt++) {
            click(rowWithText(downloads, "report.pdf"));
            runDownloadService();
            TestHost.waitFor(() -> state("report.pdf") != BrowserDownLoadMng.DOWNLOADING);
        }
        assertEquals(BrowserDownLoadMng.DOWNLOAD_SUCCESS, state("report.pdf"));
        assertArrayEquals(body("report.pdf"), Files.readAllBytes(new File(downloadDir(), "report.pdf").toPath()));
    }

    // ================================================================ helpers

    private View browserTab() {
        TabHost host = main.findViewById(android.R.id.tabhost);
        // Selecting the tab and idling attaches its fragment before the fragment's view is read.
        host.setCurrentTabByTag("tabBrowser");
        ShadowLooper.idleMainLooper();
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tabBrowser").getView();
    }

    /** Types into the browser tab's search box and presses Enter; returns the browser, page requested. */
    private BrowserActivity browse(String typed) throws Exception {
        EditText search = browserTab().findViewById(R.id.textSearch);
        search.setText(typed);
        pressEnter(search);
        BrowserActivity browser = (BrowserActivity) ProgramStart.follow(main);
        // Waits until the browser has created its WebView and passed it a URL to load.
        TestHost.waitFor(() -> web(browser) != null && shadowOf(web(browser)).getLastLoadedUrl() != null);
        return browser;
    }

    private static void typeInAddressBar(BrowserActivity browser, String typed) {
        // toSearch brings up the address field before it is filled in.
        browser.toSearch(null);
        EditText urlEdit = browser.findViewById(R.id.urlEdit);
        urlEdit.setText(typed);
        pressEnter(urlEdit);
    }

    private static void pressEnter(View view) {
        // Both down and up are sent, as a real key press would produce.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** The WebView of the window on screen. */
    private static WebView web(BrowserActivity browser) {
        ViewGroup container = browser.findViewById(R.id.webViewContainer);
        // The last child is the window on screen; null while the container is empty, which
        // browse's wait relies on.
        return container.getChildCount() == 0 ? null : (WebView) container.getChildAt(container.getChildCount() - 1);
    }

    /** What a WebView does with the address it was given: fetch the page and report it to the app. */
    private static void pageArrives(BrowserActivity browser) throws Exception {
        WebView web = web(browser);
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        String html;
        // The "\\A" delimiter makes the whole response a single token.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            html = s.next();
        }
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
        assertTrue(title.find());
        // Callbacks in the order a loading WebView gives them: started, 100% progress, title,
        // finished.
        shadow.getWebViewClient().onPageStarted(web, url, null);
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        shadow.getWebChromeClient().onReceivedTitle(web, title.group(1));
        shadow.getWebViewClient().onPageFinished(web, url);
        ShadowLooper.idleMainLooper();
    }

    /** A link to a file: the WebView hands it to the app's DownloadListener; the app asks "download now". */
    private static void startPageDownload(BrowserActivity browser, String name) throws Exception {
        String url = base + "/files/" + name;
        // The name travels in the content disposition header; the length is the full body size.
        shadowOf(web(browser)).getDownloadListener().onDownloadStart(url, "test", "attachment; filename=\"" + name + "\"",
                "application/pdf", body(name).length);
        // The first dialog must name the file being downloaded.
        assertEquals(name, dialogText(R.id.text_foldername));
        confirm();
    }

    private static DownLoadFileActivity followToDownloads(BrowserActivity browser) throws Exception {
        TestHost.waitFor(() -> !BrowserDownLoadMng.selectAll().isEmpty());
        return (DownLoadFileActivity) ProgramStart.follow(browser);
    }

    /** Android runs the started DownLoadService: one instance, each start is one onStartCommand. */
    private void runDownloadService() {
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(start);
        // One instance per test, the way Android keeps a started service; later starts reuse it.
        if (service == null) {
            service = Robolectric.buildService(DownLoadService.class, start).create().get();
        }
        service.onStartCommand(start, 0, ++startId);
    }

    private static void menu(BrowserActivity browser, int item) {
        browser.menu(null);
        BrowserMenuDialog dialog = (BrowserMenuDialog) ShadowDialog.getLatestDialog();
        // item is the adapter position within the menu's list.
        click(row(dialog.findViewById(R.id.recycler_menu), item));
    }

    private static BrowserWindowActivity openWindows(BrowserActivity browser) throws Exception {
        browser.window(null);
        BrowserWindowActivity windows = (BrowserWindowActivity) ProgramStart.follow(browser);
        TestHost.waitFor(() -> {
            // Rows exist only after a layout pass, so the list is laid out again on every poll.
            layout(list(windows, R.id.recyclerview).getRootView());
            return list(windows, R.id.recyclerview).getChildCount() > 0;
        });
        return windows;
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The row at an adapter position, laid out as the screen shows it. */
    private static View row(RecyclerView list, int position) {
        // Laid out first so the holder for the position exists; a missing row fails with its
        // position in the message.
        layout(list.getRootView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The downloads list row whose name reads text, or null. */
    private static View rowWithText(DownLoadFileActivity downloads, String text) {
        RecyclerView list = list(downloads, R.id.recyclerview);
        layout(list.getRootView());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows with a tv_day view are checked; for a download row it holds the file name.
            TextView name = list.getChildAt(i).findViewById(R.id.tv_day);
            // contentEquals compares against the CharSequence without building a String.
            if (name != null && text.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static String progressOf(DownLoadFileActivity downloads, String name) {
        View row = rowWithText(downloads, name);
        TextView progress = row == null ? null : row.findViewById(R.id.tv_progress);
        // Returns "" when the row or its progress view is missing, so a waitFor keeps polling
        // instead of throwing.
        return progress == null ? "" : progress.getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns "" when there is no dialog or it has been dismissed, so waits on dialog text
        // keep polling.
        TextView view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Confirms a deletion whose rows the screen takes off its list on a worker thread, and lets
     * the next frame come after that work, as it does on a phone (a frame in between would find
     * the list changed behind the adapter's back).
     */
    private static void confirmRemoval(RecyclerView list, int rowsLeft) throws Exception {
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick());
        // Spins with real sleeps for up to 5 s without idling the main looper, so no frame runs
        // while rows are still being removed; the short extra sleep and the final wait then let
        // the adapter settle at rowsLeft.
        long end = System.currentTimeMillis() + 5000;
        while (list.getAdapter().getItemCount() > rowsLeft && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == rowsLeft);
    }

    /** A tap, then the frame that follows it. */
    private static void click(View view) {
        // performClick returns false when the view has no click listener, which fails the test.
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must still be showing before its confirm button is tapped.
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.btn_confirm));
    }

    private static File downloadDir() {
        return new File(Environment.getExternalStorageDirectory(), "AlrotixEncrypt/DownLoad");
    }

    /** A download record as the browser stores it (with the file so far, when given). */
    private static void storeDownload(String name, int state, byte[] content) throws Exception {
        if (content != null) {
            // mkdirs returns false when the folder already exists, so this assumes no download
            // folder yet in this test.
            assertTrue(downloadDir().mkdirs());
            Files.write(new File(downloadDir(), name).toPath(), content);
        }
        long now = System.currentTimeMillis();
        DownLoadFileRecord record = new DownLoadFileRecord();
        // The key is the md5 of the name and the current time, so two records with the same name
        // still differ.
        record.setKey(AppUtils.md5(name + now, "utf-8"));
        record.setDirPath(downloadDir().getPath() + "/");
        record.setFileName(name);
        record.setTitle(name);
        record.setUrl(base + "/files/" + name);
        // The length is the full body size even when the record is not finished.
        record.setLength(body(name).length);
        record.setMimeType("application/octet-stream");
        record.setDownloadState(state);
        record.setCreateTime(now);
        // The day stamp is what groups the record under a date header row.
        record.setTitleTime(AppUtils.getYMD(now));
        assertTrue(BrowserDownLoadMng.insert(record));
    }

    private static int state(String name) {
        for (DownLoadFileRecord record : BrowserDownLoadMng.selectAll()) {
            if (name.equals(record.getFileName())) {
                return record.getDownloadState();
            }
        }
        // -1 when no record has this name.
        return -1;
    }

    // ---------------------------------------------------------------- the local web server

    /** The bytes the server sends for a file name: 64 KB (200 KB for big.bin) of a fixed pattern. */
    private static byte[] body(String name) {
        // 204800 bytes for names starting with "big", otherwise 65536. For "cat.png" (7
        // characters), byte i is i*31+7 truncated to 8 bits, so byte 0 is 7 and byte 1 is 38;
        // names of equal length share a pattern.
        byte[] data = new byte[name.startsWith("big") ? 200 * 1024 : 64 * 1024];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31 + name.length());
        }
        return data;
    }

    private static void page(HttpExchange ex, String title) throws java.io.IOException {
        byte[] html = ("<html><head><title>" + title + "</title></head><body><p>" + title
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        // The exact body length is sent, so the page arrives complete.
        ex.sendResponseHeaders(200, html.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(html);
        }
    }

    /** A file, honouring "Range: bytes=N-"; it may break off or stall as the test asks. */
    private static void file(HttpExchange ex) throws java.io.IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] data = body(name);
        int from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            // "bytes=20000-" gives 20000; only the start is read, and any end value is ignored.
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if (from > 0) {
            // Content-Range is sent only on a partial response, whose status is 206.
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        // The promised length is always the rest of the file, even when the body will be cut short
        // below.
        ex.sendResponseHeaders(from > 0 ? 206 : 200, data.length - from);
        OutputStream out = ex.getResponseBody();
        int end = data.length;
        // The cut applies only if a break is set and it falls inside the file; getAndDecrement
        // runs only then, so a short remainder does not use up a break.
        if (breakAfter.get() > 0 && from + breakAfter.get() < end && breaksLeft.getAndDecrement() > 0) {
            end = from + breakAfter.get();
        }
        // Only a request from byte 0 can stall; resumed requests never wait.
        CountDownLatch wait = from == 0 ? stall : null;
        try {
            if (wait != null) {
                // Half the file is flushed, then the handler waits up to 20 s before writing the
                // second half.
                out.write(data, 0, data.length / 2);
                out.flush();
                wait.await(20, TimeUnit.SECONDS);
                out.write(data, data.length / 2, data.length / 2);
            } else {
                // Writes from the requested start up to the end, or up to the cut.
                out.write(data, from, end - from);
            }
            out.flush();
        } catch (Exception gone) {
            // the app hung up (a pause)
        } finally {
            ex.close(); // short of the promised length, this drops the connection
        }
    }
}
