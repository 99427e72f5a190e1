/*
 * Robolectric tests of the account features, driven through the app's own screens from the main
 * activity's me tab against a backend server started once for the class. Each test starts with
 * storage mounted, all-files access granted and a returning user set up, and ends with newProcess
 * and resetStatics. The register helper signs in a fresh account through the create form, reading
 * each e-mail code back from the server's record. registeredAccount then clears the device
 * preferences, so the test that follows begins on a device that has never signed in. Assertions
 * check preferences, StateManager, visible texts, toasts, intents and files.
 */
package com.alrotix.fileencryptgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.alrotix.fileencryptgg.TestHost.meTab;
import static com.alrotix.fileencryptgg.TestHost.newProcess;
import static com.alrotix.fileencryptgg.TestHost.startApp;
import static com.alrotix.fileencryptgg.TestHost.md5;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.LockPswStateMng;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.BLL.StateManager;
import com.alrotix.fileencryptgg.activity.CreateAccountActivity;
import com.alrotix.fileencryptgg.activity.FindpasswordActivity;
import com.alrotix.fileencryptgg.activity.LockActivity;
import com.alrotix.fileencryptgg.activity.LoginhwActivity;
import com.alrotix.fileencryptgg.activity.MainActivity;
import com.alrotix.fileencryptgg.activity.RealMainActivity;
import com.alrotix.fileencryptgg.activity.SettingActivity;
import com.alrotix.fileencryptgg.activity.SettingEmailActivity;
import com.alrotix.fileencryptgg.fragment.FragmentMe;
import com.alrotix.fileencryptgg.tools.AESENCryptorUtils;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.standin.BackendStandIn;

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

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The account jobs against the backend stand-in: F1 sign in, F2 register, F3 reset the account
 * password, F4 the session/VIP refresh at start, F5 sign out, F6 copy the account id, A10
 * forgotten lock PIN by e-mail code, A11 bind the security e-mail; plus a wrong password and an
 * empty field.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Shared by all tests; it records the last code sent to each address, which the tests read
     * back with lastCodeSentTo.
     */
    private static BackendStandIn server;
    /**
     * Counter behind newEmail; it is never reset, so every address used in a run is distinct, even
     * across tests.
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
        newProcess();
        TestHost.resetStatics();
    }

    @Test
    public void registerSendsACodeCreatesTheAccountAndSignsIn() throws Exception {
        MainActivity main = startApp();
        FragmentMe me = meTab(main);
        String email = newEmail();
        register(signInScreen(me), email, "secret1");

        // The stored password is md5 applied twice to the plain one, so "secret1" is hashed, the
        // hash is hashed again, and that result is kept under hwpassword.
        assertTrue(AppUtils.getBooleanSP(main, "islogin", false));
        assertEquals(email, AppUtils.getStringSP(main, "account", ""));
        assertEquals(md5(md5("secret1")), AppUtils.getStringSP(main, "hwpassword", ""));
        assertTrue(StateManager.getInstance().isLoginSuccess());
        assertEquals(email, text(me, R.id.text_login));
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.btn_sign_out).getVisibility());
    }

    @Test
    public void signInWithTheRegisteredPassword() throws Exception {
        String email = registeredAccount("secret2");
        MainActivity main = startApp();
        FragmentMe me = meTab(main);
        LoginhwActivity login = signInScreen(me);
        signIn(login, email, "secret2");
        // Sign-in completes only after the server replies, so the test polls until the screen
        // finishes.
        TestHost.waitFor(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(email, AppUtils.getStringSP(main, "account", ""));
        assertEquals(md5(md5("secret2")), AppUtils.getStringSP(main, "hwpassword", ""));
        assertEquals(email, text(me, R.id.text_login));
    }

    @Test
    public void aWrongPasswordIsRefusedAndNothingIsStored() throws Exception {
        String email = registeredAccount("secret3");
        LoginhwActivity login = signInScreen(meTab(startApp()));
        signIn(login, email, "wrong");
        // Waits for the exact toast text because the refusal comes back only after a server round
        // trip.
        TestHost.waitFor(() -> "Wrong account or password.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertFalse(login.isFinishing());
        assertFalse(AppUtils.getBooleanSP(login, "islogin", false));
        assertFalse(StateManager.getInstance().isLoginSuccess());
    }

    @Test
    public void anEmptyPasswordIsAskedForBeforeAnyRequest() throws Exception {
        LoginhwActivity login = signInScreen(meTab(startApp()));
        // There is no wait here: the toast must appear right on the click, and no dialog may have
        // been shown.
        signIn(login, "someone@example.com", "");

        assertEquals(login.getString(R.string.pleaseeditcorrectpsw), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void resetPasswordByCodeThenSignInWithTheNewOne() throws Exception {
        String email = registeredAccount("old-pass");
        LoginhwActivity login = signInScreen(meTab(startApp()));
        login.findViewById(R.id.text_forget).performClick();
        // The forgot link opens CreateAccountActivity again; its title shows it is in the reset
        // mode.
        CreateAccountActivity reset = (CreateAccountActivity) ProgramStart.follow(login);
        assertEquals(login.getString(R.string.findpswtitle), ((TextView) reset.findViewById(R.id.text_title)).getText().toString());
        fillAccountForm(reset, email, "new-pass");
        reset.findViewById(R.id.btn_create).performClick();
        TestHost.waitFor(reset::isFinishing);
        assertEquals(login.getString(R.string.resetsuccess), ShadowToast.getTextOfLatestToast());

        // The sign-in screen is still open under the reset form, so the new password is tried
        // through the same screen.
        signIn(login, email, "new-pass");
        TestHost.waitFor(login::isFinishing);
        assertEquals(md5(md5("new-pass")), AppUtils.getStringSP(login, "hwpassword", ""));
    }

    @Test
    public void everyStartRefreshesTheSessionWithTheStoredPassword() throws Exception {
        String email = registeredAccount("secret4");
        // Signed in once on this device, then the app is started again.
        MainActivity first = startApp();
        signIn(signInScreen(meTab(first)), email, "secret4");
        TestHost.waitFor(() -> AppUtils.getBooleanSP(first, "islogin", false));
        // After the simulated restart the in-memory login flag is false, so the true awaited below
        // can only come from the start-up refresh with the stored password.
        newProcess();
        assertFalse(StateManager.getInstance().isLoginSuccess());

        MainActivity main = startApp();
        TestHost.waitFor(() -> StateManager.getInstance().isLoginSuccess());
        // A freshly registered account comes back from the refresh without VIP.
        assertFalse(StateManager.getInstance().isVip());
        assertEquals(email, text(meTab(main), R.id.text_login));
    }

    @Test
    public void signOutForgetsTheAccount() throws Exception {
        MainActivity main = startApp();
        FragmentMe me = meTab(main);
        register(signInScreen(me), newEmail(), "secret6");
        // A lock PIN is set so the sign-out can be seen clearing it as well.
        AppUtils.setStringSP(main, SPKey.password, "1234");

        me.getView().findViewById(R.id.btn_sign_out).performClick();
        // Sign-out first asks for confirmation; idling the looper afterwards runs the work posted
        // by the confirm button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(AppUtils.getBooleanSP(main, "islogin", false));
        assertEquals("", AppUtils.getStringSP(main, "account", ""));
        assertEquals("", AppUtils.getStringSP(main, "hwpassword", ""));
        // The vault tab, out of sight, clears the lock PIN as well.
        assertEquals("", AppUtils.getStringSP(main, SPKey.password, ""));
        assertFalse(StateManager.getInstance().isLoginSuccess());
        assertEquals(main.getString(R.string.signin), text(me, R.id.text_login));
        assertEquals(View.GONE, me.getView().findViewById(R.id.btn_sign_out).getVisibility());
    }

    @Test
    public void copyIdPutsTheAccountOnTheClipboard() throws Exception {
        MainActivity main = startApp();
        FragmentMe me = meTab(main);
        String email = newEmail();
        register(signInScreen(me), email, "secret7");

        me.getView().findViewById(R.id.text_copyid).performClick();

        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(email, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.copysuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenLockPinIsResetByAnEmailCode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String email = newEmail();
        // These preferences are written before RealMainActivity is built, because the lock dialog
        // is expected as soon as setup completes.
        AppUtils.setStringSP(app, "securityemail", email);
        AppUtils.setBooleanSP(app, SPKey.openLock, true);
        AppUtils.setStringSP(app, SPKey.password, "1234");
        // Unlocked earlier; the app comes back to the front and asks for the PIN again.
        LockPswStateMng.getInstance().setIS_CAN_OPEN(true);
        RealMainActivity main = Robolectric.buildActivity(RealMainActivity.class).setup().get();
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock.isShowing());
        lock.findViewById(R.id.tv_forget_pwd).performClick();
        // The find screen is expected to open already filled in with the bound security e-mail.
        FindpasswordActivity find = (FindpasswordActivity) ProgramStart.follow(main);
        assertEquals(email, ((TextView) find.findViewById(R.id.text_email)).getText().toString());

        find.findViewById(R.id.btn_getcode).performClick();
        // The code is read back from the server only once it has recorded one for this address.
        TestHost.waitFor(() -> server.lastCodeSentTo(email) != null);
        ((EditText) find.findViewById(R.id.edit_code)).setText(server.lastCodeSentTo(email));
        find.findViewById(R.id.btn_login).performClick();
        TestHost.waitFor(find::isFinishing);

        // A valid code finishes the screen and opens LockActivity with isrevisepsd set, so that a
        // new PIN can be chosen.
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isrevisepsd", false));
    }

    @Test
    public void securityEmailIsBoundByItsCode() throws Exception {
        MainActivity main = startApp();
        meTab(main).getView().findViewById(R.id.image_setting).performClick();
        SettingActivity settings = (SettingActivity) ProgramStart.follow(main);
        ((View) settings.findViewById(R.id.bind_email).getParent()).performClick();
        SettingEmailActivity bind = (SettingEmailActivity) ProgramStart.follow(settings);
        String email = newEmail();
        ((EditText) bind.findViewById(R.id.edit_email)).setText(email);

        // Taken before the click, so the time stored for the code cannot be earlier than this.
        long before = System.currentTimeMillis();
        bind.findViewById(R.id.btn_getcode).performClick();
        TestHost.waitFor(() -> server.lastCodeSentTo(email) != null);
        // Lets the main thread handle the server's reply before systimes is read.
        ShadowLooper.idleMainLooper();
        // The time of the code just sent is what the next request is measured against.
        assertTrue(AppUtils.getSystemTime(bind, "systimes") >= before);

        ((EditText) bind.findViewById(R.id.edit_code)).setText(server.lastCodeSentTo(email));
        bind.findViewById(R.id.btn_confirm).performClick();
        TestHost.waitFor(bind::isFinishing);

        assertEquals(email, AppUtils.getStringSP(bind, "securityemail", ""));
        assertEquals(bind.getString(R.string.setsuccess), ShadowToast.getTextOfLatestToast());
        File config = new File(Environment.getExternalStorageDirectory(), ".AlrotixEncryptDoNotDeletegg/config/ema");
        // The expected file content is made with the same AESENCryptorUtils call and key; the file
        // is polled until it matches.
        String sealed = AESENCryptorUtils.Encrypt(email, Constants.PASSWORD_OTHER);
        TestHost.waitFor(() -> sealed.equals(read(config)));
    }

    /*************************** helpers ***************************/

    /** Taps the "sign in" row of the me tab. */
    private static LoginhwActivity signInScreen(FragmentMe me) throws Exception {
        me.getView().findViewById(R.id.layout_login).performClick();
        return (LoginhwActivity) ProgramStart.follow(me.getActivity());
    }

    private static void signIn(LoginhwActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.editText)).setText(email);
        ((EditText) login.findViewById(R.id.edit_code)).setText(password);
        // button3 submits the form with whatever the two fields hold.
        login.findViewById(R.id.button3).performClick();
    }

    /** From the sign-in screen: "create", a code by mail, the form; ends signed in. */
    private static void register(LoginhwActivity login, String email, String password) throws Exception {
        login.findViewById(R.id.text_create).performClick();
        // The intent is peeked before it is followed, so the create screen's result can later be
        // delivered against that same request; Robolectric does not deliver activity results by
        // itself.
        Intent createIntent = shadowOf(login).peekNextStartedActivityForResult().intent;
        CreateAccountActivity create = (CreateAccountActivity) ProgramStart.follow(login);
        fillAccountForm(create, email, password);
        create.findViewById(R.id.btn_create).performClick();
        TestHost.waitFor(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        shadowOf(login).receiveResult(createIntent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // The sign-in screen finishes once it receives the OK result.
        assertTrue(login.isFinishing());
    }

    /** The e-mail, "send code" (its code read from the stand-in's console), the password twice, the code. */
    private static void fillAccountForm(CreateAccountActivity form, String email, String password) throws Exception {
        ((EditText) form.findViewById(R.id.editText)).setText(email);
        // The previous code is remembered so that a second send to the same address, as in the
        // reset flow, waits for a new code instead of the one left over from registration.
        String before = server.lastCodeSentTo(email);
        form.findViewById(R.id.btnsendcode).performClick();
        TestHost.waitFor(() -> server.lastCodeSentTo(email) != null && !server.lastCodeSentTo(email).equals(before));
        ((EditText) form.findViewById(R.id.edit_psw)).setText(password);
        ((EditText) form.findViewById(R.id.edit_repeat_psw)).setText(password);
        ((EditText) form.findViewById(R.id.edit_code)).setText(server.lastCodeSentTo(email));
    }

    /** An account registered through the app on another phone: this one starts as it was. */
    private static String registeredAccount(String password) throws Exception {
        String email = newEmail();
        register(signInScreen(meTab(startApp())), email, password);
        // Wipes every preference in Constants.SPName; returningUser then puts back the
        // returning-user setup that the wipe removed, and newProcess drops the in-memory state.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SPName, Context.MODE_PRIVATE)
                .edit().clear().commit();
        TestHost.returningUser();
        newProcess();
        return email;
    }


    private static String newEmail() {
        return "user" + (++accounts) + "@example.com";
    }

    private static String text(FragmentMe me, int id) {
        return ((TextView) me.getView().findViewById(id)).getText().toString();
    }

    /**
     * Returns null while the file is missing or unreadable, so a waitFor on its content keeps
     * polling instead of failing.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
