package com.alrotix.fileencryptgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.alrotix.fileencryptgg.TestHost.layout;
import static com.alrotix.fileencryptgg.TestHost.meTab;
import static com.alrotix.fileencryptgg.TestHost.newProcess;
import static com.alrotix.fileencryptgg.TestHost.startApp;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.DatabaseContext;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.BLL.StateManager;
import com.alrotix.fileencryptgg.activity.AboutActivity;
import com.alrotix.fileencryptgg.activity.CreateAccountActivity;
import com.alrotix.fileencryptgg.activity.LoginhwActivity;
import com.alrotix.fileencryptgg.activity.MainActivity;
import com.alrotix.fileencryptgg.activity.PayActivity;
import com.alrotix.fileencryptgg.activity.PaylicenseActivity;
import com.alrotix.fileencryptgg.activity.PrivacyActivity;
import com.alrotix.fileencryptgg.activity.SettingActivity;
import com.alrotix.fileencryptgg.dialog.FunctionvipDialog;
import com.alrotix.fileencryptgg.dialog.PayVipDialogHW;
import com.alrotix.fileencryptgg.fragment.FragmentMe;
import com.alrotix.fileencryptgg.googleplay.BillingManager;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.standin.BackendStandIn;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The purchase, settings and "me" jobs from the program's start: G1 the VIP purchase screen against
 * the unpaid store, G2 a purchase the test makes paid (consumed, reported to the backend, the session
 * refreshed to VIP), F11 the cloud storage offer, G3 the terms and privacy pages, H1 settings, H2
 * about, H3 the help chat, H4 the "me" tab, I1 crash capture and I4 the Branch attribution
 * callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * This is shared by every test in the class; signUp reads mailed codes from it.
     */
    private static BackendStandIn server;
    /**
     * This counter is never reset, so sign-ups use buyer1, buyer2 and so on across the whole class
     * and never reuse an address on the long-lived backend.
     */
    private static int accounts;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestHost.startBackend(new BackendStandIn(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        TestHost.mountStorage();
        TestHost.allFilesAccess(true);
        TestHost.returningUser();
    }

    @After
    public void tearDown() throws Exception {
        // The paid flag is static, so leaving it set after G2 would make later purchase tests
        // succeed.
        BillingStandIn.setPaid(false);
        newProcess();
        TestHost.resetStatics();
    }

    /** G1: the purchase screen lists the store's three plans; the unpaid store leaves the user without VIP. */
    @Test
    public void purchaseScreenListsThePlansAndAnUnpaidPurchaseChangesNothing() throws Exception {
        MainActivity main = startApp();
        FragmentMe me = meTab(main);
        signUp(me);

        me.getView().findViewById(R.id.layout_pay).performClick();
        // The fragment's start is recorded on its host activity, so follow starts from main.
        PayActivity pay = (PayActivity) ProgramStart.follow(main);
        RecyclerView rows = payRows(pay);
        // Yearly, monthly and lifetime plans each get one row.
        assertEquals(3, rows.getAdapter().getItemCount());
        List<String> texts = ProgramStart.visibleTexts(rows);
        assertTrue(texts.toString(), texts.contains(pay.getString(R.string.yeartime)));
        assertTrue(texts.toString(), texts.contains(pay.getString(R.string.Monthly)));
        assertTrue(texts.toString(), texts.contains(pay.getString(R.string.Permanent)));
        // The yearly row's price text ends with the per-year suffix.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith(pay.getString(R.string.yr))));

        // Picks the lifetime plan, which is a one-time product rather than a subscription.
        rowWithText(rows, pay.getString(R.string.Permanent)).performClick();
        // The renewal note is for subscriptions only.
        assertEquals(View.GONE, pay.findViewById(R.id.textGoogleTip).getVisibility());
        pay.findViewById(R.id.btn_pay).performClick();
        // Idling delivers the store's answer and posts the failure toast before the asserts run.
        ShadowLooper.idleMainLooper();

        assertEquals(pay.getString(R.string.payfailed), ShadowToast.getTextOfLatestToast());
        assertFalse(StateManager.getInstance().isVip());
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.group_pay).getVisibility());
        assertEquals(View.GONE, me.getView().findViewById(R.id.image_vip).getVisibility());
    }

    /** G2: a lifetime purchase paid in the store is consumed, reported to the backend, and the "me" tab turns VIP. */
    @Test
    public void aPaidLifetimePurchaseIsConsumedReportedAndShowsVip() throws Exception {
        MainActivity main = startApp();
        FragmentMe me = meTab(main);
        signUp(me);
        me.getView().findViewById(R.id.layout_pay).performClick();
        PayActivity pay = (PayActivity) ProgramStart.follow(main);
        RecyclerView rows = payRows(pay);
        rowWithText(rows, pay.getString(R.string.Permanent)).performClick();

        BillingStandIn.setPaid(true);
        pay.findViewById(R.id.btn_pay).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(pay.getString(R.string.paysuccess), ShadowToast.getTextOfLatestToast());

        // The VIP flag changes only after the backend report and session refresh, which a single
        // looper idle does not cover, so the test waits.
        TestHost.waitFor(() -> StateManager.getInstance().isVip());
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.image_vip).getVisibility());
        assertEquals(View.GONE, me.getView().findViewById(R.id.group_pay).getVisibility());
        // Consumed: the store no longer reports the one-time product as owned.
        assertTrue(ownedInApp().isEmpty());
        // The VIP function now opens its switch instead of the offer.
        RecyclerView functions = me.getView().findViewById(R.id.recyclerview);
        // RecyclerView creates child views only during layout, so getChildAt would return null
        // without it.
        layout(functions);
        functions.getChildAt(FragmentMe.POS_CAMOUFLAGE_PSW).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FunctionvipDialog);
    }

    /** F11: the cloud dialog offers the two storage plans, their terms link opens, and the unpaid store refuses. */
    @Test
    public void cloudStoragePlansAreOfferedWithTheirTerms() throws Exception {
        MainActivity main = startApp();
        FragmentMe me = meTab(main);
        signUp(me);

        me.getView().findViewById(R.id.btn_open_cloud).performClick();
        // The first dialog's pay button opens the storage offer dialog that is checked next.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        ShadowLooper.idleMainLooper();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof PayVipDialogHW);
        assertTrue(offer.isShowing());
        assertEquals(main.getString(R.string.cloudviptitle), text(offer, R.id.text_title));
        RecyclerView plans = offer.findViewById(R.id.recyclerview);
        layout(plans);
        List<String> texts = ProgramStart.visibleTexts(plans);
        // The two plans are 100 and 500, each formatted into the same size template.
        assertTrue(texts.toString(), texts.contains(String.format(main.getString(R.string.cloudsizetips), 100)));
        assertTrue(texts.toString(), texts.contains(String.format(main.getString(R.string.cloudsizetips), 500)));

        TextView terms = offer.findViewById(R.id.text_license);
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The first span is the purchase terms link; the second is not opened.
        links[0].onClick(terms);
        // nextStarted is used instead of follow because only the target class is checked, not the
        // built screen.
        assertEquals(PaylicenseActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        offer.findViewById(R.id.btn_pay).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.payfailed), ShadowToast.getTextOfLatestToast());
        assertFalse(StateManager.getInstance().isCloudVip());
    }

    /** G3: settings open the purchase terms and the privacy policy, each a page shipped in the app. */
    @Test
    public void termsAndPrivacyPagesLoadTheirShippedPages() throws Exception {
        SettingActivity settings = settings(startApp());

        // Calls the handler directly with a null View, in place of the layout's click.
        settings.paylisence(null);
        PaylicenseActivity terms = (PaylicenseActivity) ProgramStart.follow(settings);
        assertEquals("file:///android_asset/paylicense.html",
                shadowOf((android.webkit.WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
        // The shadow WebView records the URL but does not load it, so the asset is read to prove
        // the page exists in the app.
        assertTrue(asset(terms, "paylicense.html").contains("<html"));
        terms.findViewById(R.id.layout_back).performClick();
        assertTrue(terms.isFinishing());

        settings.privacy(null);
        PrivacyActivity privacy = (PrivacyActivity) ProgramStart.follow(settings);
        assertEquals("file:///android_asset/privacy.html",
                shadowOf((android.webkit.WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(asset(privacy, "privacy.html").contains("<html"));
    }

    /** H1: the settings screen keeps its two switches and hides "sign out" from a signed-out user. */
    @Test
    public void settingsKeepTheirSwitches() throws Exception {
        MainActivity main = startApp();
        SettingActivity settings = settings(main);
        // No sign-up happened in this test, so the sign-out button stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.btn_exit).getVisibility());
        assertEquals(settings.getString(R.string.setemailfindpaw), text(settings, R.id.bind_email));

        ((CheckBox) settings.findViewById(R.id.checkbox)).performClick();
        ((CheckBox) settings.findViewById(R.id.checkboxFlingDown)).performClick();
        // Both boxes start unchecked; one click each stores true under these preference keys.
        assertTrue(AppUtils.getBooleanSP(settings, "isCompress", false));
        assertTrue(AppUtils.getBooleanSP(settings, SPKey.FILING_DOWN_LOCK, false));

        settings.back(null);
        assertTrue(settings.isFinishing());
        // A new settings screen must read the saved preferences back, not keep state in memory.
        SettingActivity again = settings(main);
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.checkboxFlingDown)).isChecked());
    }

    /** H2: "about" shows the app's version. */
    @Test
    public void aboutShowsTheVersion() throws Exception {
        SettingActivity settings = settings(startApp());
        settings.aboutMe(null);
        AboutActivity about = (AboutActivity) ProgramStart.follow(settings);
        assertEquals("Version " + AppUtils.getAppVersionName(about), text(about, R.id.text_version));
        about.back(null);
        assertTrue(about.isFinishing());
    }

    /** H3: help and feedback opens the chat page in a browser outside the app. */
    @Test
    public void helpOpensTheChatInAnOutsideBrowser() throws Exception {
        SettingActivity settings = settings(startApp());
        settings.suggest(null);
        Intent chat = nextStarted(settings);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // With no component set, the intent is implicit and the system picks the handler.
        assertEquals(Uri.parse("https://tawk.to/chat/YOUR_PROPERTY_ID/default"), chat.getData());
        assertNull(chat.getComponent());

        // With the stock browser on the phone, the page goes to that browser by name.
        installBrowser("com.android.browser", "com.android.browser.BrowserActivity");
        // The same handler now runs with the browser installed, so it resolves the browser by
        // name.
        settings.suggest(null);
        chat = nextStarted(settings);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"), chat.getComponent());
    }

    /** H4: the "me" tab shows the vault's counts, the sign-in card, the pay offer and the four functions. */
    @Test
    public void meTabShowsCountsSignInAndFunctions() throws Exception {
        // Photos are 3 + 2 = 5 across Trip and Party, videos are 1 (Clips) and files are 4
        // (Papers); the expected counts below follow from these rows.
        vaultWith(new Object[][]{{"Trip", 0, 3}, {"Party", 0, 2}, {"Clips", 1, 1}, {"Papers", 2, 4}});
        MainActivity main = startApp();
        FragmentMe me = meTab(main);
        // Counts are loaded asynchronously, so the test waits until the photo count appears before
        // checking the other counts.
        TestHost.waitFor(() -> String.format(main.getString(R.string.mephotocount), 5).equals(text(me, R.id.text_photo_count)));

        assertEquals(String.format(main.getString(R.string.mevideocount), 1), text(me, R.id.text_video_count));
        assertEquals(String.format(main.getString(R.string.mefilecount), 4), text(me, R.id.text_file_count));
        assertEquals(main.getString(R.string.signin), text(me, R.id.text_login));
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.group_pay).getVisibility());
        assertEquals(View.GONE, me.getView().findViewById(R.id.image_vip).getVisibility());
        assertEquals(main.getString(R.string.opencloud), text(me, R.id.btn_open_cloud));
        RecyclerView functions = me.getView().findViewById(R.id.recyclerview);
        layout(functions);
        List<String> tiles = ProgramStart.visibleTexts(functions);
        for (String name : main.getResources().getStringArray(R.array.funcname)) {
            assertTrue(tiles.toString(), tiles.contains(name));
        }
        // Without VIP, each of the four function tiles shows the off label.
        assertEquals(4, tiles.stream().filter(main.getString(R.string.off)::equals).count());
    }

    /** I1: an uncaught exception on any thread leaves a crash report in the app's crash folder. */
    @Test
    public void aCrashIsWrittenToTheCrashFolder() throws Exception {
        startApp();
        // The exception goes uncaught on a thread other than main, so it reaches the default
        // handler the app set up in startApp.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("disk went away");
        }, "worker-1");
        worker.start();
        // Joining ensures the handler has finished writing the report before the folder is listed.
        worker.join();

        Context app = RuntimeEnvironment.getApplication();
        File[] reports = app.getExternalFilesDir("crash").listFiles();
        // listFiles returns null if the folder is missing, which fails the test with a
        // NullPointerException.
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("versionName=" + AppUtils.getAppVersionName(app)));
        assertTrue(report, report.contains("thread=worker-1"));
        assertTrue(report, report.contains("java.lang.IllegalStateException: disk went away"));
    }

    /** I4: offline, Branch hands the start-up callback an error, which the app logs instead of reporting an event. */
    @Test
    public void branchErrorIsLoggedInsteadOfAnEvent() throws Exception {
        startApp();
        // Branch delivers its start-up callback asynchronously.
        TestHost.waitFor(() -> !ShadowLog.getLogsForTag("BranchSDK").isEmpty());
        List<ShadowLog.LogItem> branch = ShadowLog.getLogsForTag("BranchSDK");
        assertEquals(branch.toString(), 1, branch.size());
        assertEquals(Log.ERROR, branch.get(0).type);
        // "错误: " and the message of the BranchError that Branch handed the callback.
        assertTrue(branch.get(0).msg, branch.get(0).msg.matches("错误: .*\\S.*"));
    }

    /*************************** helpers ***************************/

    /** The settings screen, from the gear of the "me" tab. */
    private static SettingActivity settings(MainActivity main) throws Exception {
        // The gear icon on the "me" tab starts the settings screen.
        meTab(main).getView().findViewById(R.id.image_setting).performClick();
        return (SettingActivity) ProgramStart.follow(main);
    }

    /**
     * From the "me" tab: sign in, "create", a code by mail (read from the backend stand-in's
     * console), the form; ends signed in to a new account without VIP.
     */
    private static void signUp(FragmentMe me) throws Exception {
        me.getView().findViewById(R.id.layout_login).performClick();
        LoginhwActivity login = (LoginhwActivity) ProgramStart.follow(me.getActivity());
        login.findViewById(R.id.text_create).performClick();
        // The intent is peeked before follow consumes it, because receiveResult later needs that
        // same intent to match the request.
        Intent createIntent = shadowOf(login).peekNextStartedActivityForResult().intent;
        CreateAccountActivity create = (CreateAccountActivity) ProgramStart.follow(login);
        // Pre-increment makes the first address buyer1.
        String email = "buyer" + (++accounts) + "@example.com";
        ((EditText) create.findViewById(R.id.editText)).setText(email);
        create.findViewById(R.id.btnsendcode).performClick();
        TestHost.waitFor(() -> server.lastCodeSentTo(email) != null);
        ((EditText) create.findViewById(R.id.edit_psw)).setText("secret");
        ((EditText) create.findViewById(R.id.edit_repeat_psw)).setText("secret");
        ((EditText) create.findViewById(R.id.edit_code)).setText(server.lastCodeSentTo(email));
        create.findViewById(R.id.btn_create).performClick();
        // The create screen finishes only after the backend accepts the form.
        TestHost.waitFor(create::isFinishing);
        // Robolectric does not pass results between built activities on its own, so RESULT_OK is
        // handed to login as the create screen's result.
        shadowOf(login).receiveResult(createIntent, Activity.RESULT_OK, null);
        TestHost.waitFor(() -> StateManager.getInstance().isLoginSuccess());
        assertEquals(email, text(me, R.id.text_login));
        assertFalse(StateManager.getInstance().isVip());
    }

    /** The purchase screen's plan list, once the store has answered. */
    private static RecyclerView payRows(PayActivity pay) throws Exception {
        RecyclerView rows = pay.findViewById(R.id.recyclerview);
        // The adapter is set only after the store returns product details.
        TestHost.waitFor(() -> rows.getAdapter() != null);
        layout(rows);
        return rows;
    }

    /** The one-time products the store reports as owned. */
    private static List<Purchase> ownedInApp() throws Exception {
        List<Purchase> owned = new ArrayList<>();
        // A one-element array lets the callback lambda write a flag, which a captured local
        // variable cannot do.
        boolean[] answered = {false};
        BillingManager.getInstance().getBillingClient().queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (result, list) -> {
                    owned.addAll(list);
                    answered[0] = true;
                });
        // The callback can arrive later, so the list is returned only after it has been filled.
        TestHost.waitFor(() -> answered[0]);
        return owned;
    }

    /** A vault that already holds these folders: {name, type (0 photo, 1 video, 2 file), file count}. */
    private static void vaultWith(Object[][] folders) {
        Context app = RuntimeEnvironment.getApplication();
        // initDatabase sets the static SQLiteDb used below, so it must run before the inserts.
        SdCardDBHelper.initDatabase(new DatabaseContext(app));
        for (Object[] folder : folders) {
            ContentValues values = new ContentValues();
            values.put("create_time", System.currentTimeMillis());
            values.put("filename", (String) folder[0]);
            values.put("filetype", (Integer) folder[1]);
            // The key hashes the name followed by the type, for example "Trip0".
            values.put("md5", AppUtils.md5(folder[0] + String.valueOf(folder[1]), "utf-8"));
            values.put("filecount", (Integer) folder[2]);
            values.put("isrecycle", 1);
            SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME, null, values);
        }
    }

    /** A browser app with a launcher activity, installed on the phone. */
    private static void installBrowser(String packageName, String activityName) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        packages.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, activityName);
        // A registered activity alone is not enough; the launcher intent filter lets a query for
        // that package's main activity find it.
        packages.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, main);
    }

    private static Intent nextStarted(Activity activity) {
        ShadowLooper.idleMainLooper();
        // The application's shadow is checked before the activity's, the same order follow uses.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null ? next : shadowOf(activity).getNextStartedActivity();
    }

    private static String asset(Context context, String name) throws Exception {
        // try-with-resources closes the asset stream even when reading fails.
        try (InputStream in = context.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String text(FragmentMe me, int id) {
        return ((TextView) me.getView().findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Only rows already laid out are searched, so rows scrolled off screen are not found.
     */
    private static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (ProgramStart.visibleTexts(row).contains(text)) {
                return row;
            }
        }
        // The failure message lists every visible text, so a renamed plan is easy to spot.
        throw new AssertionError("no row " + text + " in " + ProgramStart.visibleTexts(list));
    }

}
