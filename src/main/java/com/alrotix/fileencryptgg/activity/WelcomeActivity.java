/*
 * Launch screen that decides where the app opens. On the first run after an install or upgrade it
 * inflates three stacked intro pages the user taps through in order; otherwise it inflates a plain
 * welcome layout and goes straight to the storage permission check. Once permission is granted,
 * redirectTo sends the user to the lock screen, to the main screen, or to checkOldData.
 * checkOldData offers to import or delete an older database found in a hidden folder on external
 * storage. The import runs in an RxJava chain tied to the activity's destroy event and marks the
 * first-run flags in shared preferences before the main screen opens.
 */
package com.alrotix.fileencryptgg.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.DatabaseContext;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.DialogTools;
import com.alrotix.fileencryptgg.tools.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * 欢迎页
 */
public class WelcomeActivity extends RxAppCompatActivity implements View.OnClickListener{

    /**
     * Views of the first intro page. The top layout slides up and the bottom image slides down
     * when either one is tapped.
     */
    private ImageView mImage_wen_bottom;
    private ImageView mImage_si_bottom;
    /**
     * Root of the first intro page. It is the view startPopsAnimTranTop moves off screen.
     */
    private RelativeLayout mLayou_wen_top;
    private RelativeLayout mLayou_si_top;
    private ImageView mImagexu;
    private Button mBtnuse;
    /**
     * Root path of external storage. It is set in initview and used to build the hidden folder
     * paths in deleteOldData and updateOldData.
     */
    private String mPath;
    /**
     * Kept in a field so the button listeners set up after show() can dismiss the same dialog.
     */
    private AlertDialog alertDialog;
    /**
     * Loading dialog shown while updateOldData runs; both of its observer callbacks dismiss it.
     */
    private Dialog mDialogloading;

    private Resources resources;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window, and hides its
        // content in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_welcome);

        resources = getResources();
        // initview must run after setContentView, because it looks up the ViewStubs in that
        // layout.
        initview();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Pulses a view's alpha from 1.0 down to 0.3 and back over 2000 ms, repeating until the view
     * or animator is gone. It is used to draw attention to the last intro page once it is
     * revealed.
     */
    public void startObjectAnimatorAnim(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[] { 1.0f, 0.3f, 1.0f });
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
    /**
     * Set when the second intro page's slide starts, so further taps on that page do not restart
     * it.
     */
    private boolean isplaysi;
    /**
     * Slides a view vertically from its current position by offestlength pixels over 1000 ms,
     * reporting to ls. A negative offset moves the view up, for example minus the screen height
     * moves it fully off the top.
     */
    private void startPopsAnimTranTop(View view, float offestlength, Animator.AnimatorListener ls) {
        ObjectAnimator moveTop = ObjectAnimator.ofFloat(view, "translationY", new float[] { 0, offestlength });
        moveTop.setDuration(1000);
        moveTop.addListener(ls);
        moveTop.start();
    }

    /**
     * Same 1000 ms vertical slide as startPopsAnimTranTop, without a listener, so nothing waits on
     * its end.
     */
    private void startPopsAnimTransBottom(View view, float offestlength) {
        ObjectAnimator moveTop = ObjectAnimator.ofFloat(view, "translationY", new float[] { 0, offestlength });
        moveTop.setDuration(1000);
        moveTop.start();

    }

    /**
     * Picks the intro pages or the plain welcome layout by comparing the version code stored in
     * preferences with the installed one.
     */
    private void initview() {
        mPath = Environment.getExternalStorageDirectory().getPath();
        // Example: stored 5 and installed 6 gives 5 < 6, so 6 is saved and the intro shows. On the
        // next launch 6 < 6 is false, so the welcome branch runs. The stored value is written
        // before the pages are shown, so leaving mid-intro skips the intro next time.
        if(AppUtils.getIntSP(this,"versioncode") < AppUtils.getVersionCode(this)){
            AppUtils.setInttoSP(this,"versioncode",AppUtils.getVersionCode(this ));
            // Each ViewStub can be inflated only once; inflating it replaces the stub in the
            // hierarchy with the returned root layout.
            ViewStub mViewStubWen = findViewById(R.id.viewstub_wen);
            RelativeLayout root = (RelativeLayout) mViewStubWen.inflate();
            mLayou_wen_top =root.findViewById(R.id.layout_wen_top);
            mLayou_wen_top.setOnClickListener(this);
            mImage_wen_bottom =  root.findViewById(R.id.image_wen_bottom);
            mImage_wen_bottom.setOnClickListener(this);

            ViewStub mViewStubSi = findViewById(R.id.viewstub_si);
            RelativeLayout roots = (RelativeLayout) mViewStubSi.inflate();
            mLayou_si_top =roots.findViewById(R.id.layout_si_top);
            mLayou_si_top.setOnClickListener(this);
            mImage_si_bottom =  roots.findViewById(R.id.image_si_bottom);
            mImage_si_bottom.setOnClickListener(this);

            ViewStub mViewStubXu = findViewById(R.id.viewstub_xu);
            RelativeLayout rootxu = (RelativeLayout) mViewStubXu.inflate();
            // Looked up from the whole activity rather than from rootxu. The stub is already
            // inflated at this point, so the id is found either way.
            mImagexu = (ImageView) findViewById(R.id.image_xu);
            mBtnuse = (Button) rootxu.findViewById(R.id.btn_use);
            mBtnuse.setOnClickListener(this);
        } else {
            // Returning users get no intro and no button to press; the permission check runs at
            // once.
            ViewStub mViewStub = findViewById(R.id.viewstub_wel);
            RelativeLayout mainView = (RelativeLayout) mViewStub.inflate();
            checkPermissions();
        }
    }

    /**
     * Permission checked by XXPermissions before the app proceeds: all-files access on external
     * storage.
     */
    public static final String[] PERMISSION = new String[]{Permission.MANAGE_EXTERNAL_STORAGE};

    /**
     * When access is granted, the flow continues in redirectTo. Otherwise it hands off to
     * AuthActivity with no transition animation and finishes, so Back cannot return to this
     * screen.
     */
    public void checkPermissions() {
        if (XXPermissions.isGranted(this,PERMISSION)) {

            redirectTo();
        } else {
            startActivity(new Intent(getApplicationContext(), AuthActivity.class));
            this.overridePendingTransition(0, 0);
            this.finish();

        }

    }

    /**
     * Consumes every key press, including Back, so the user cannot leave this screen with hardware
     * keys while it is shown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }


    /**
     * Set when the first intro page's slide starts, so repeated taps do not start a second
     * animation on the same views.
     */
    private boolean ispaywen;
    private void showDialog() {
        new AlertDialog.Builder(this).setTitle(resources.getString(R.string.wxpaywarm)).setMessage(resources.getString(R.string.permissiondeniedall))
                .setPositiveButton(resources.getString(R.string.goopen), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings( WelcomeActivity.this);
                    }
                }).setNegativeButton(resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                WelcomeActivity.this.finish();
            }
        }).setCancelable(false).show();

    }

    private void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
    /**
     * Chooses the next screen from shared preferences. Each branch finishes this activity, except
     * checkOldData when it opens a dialog, which finishes later.
     */
    private void redirectTo() {

        // With the app lock enabled, LockActivity opens with type 1, and the old-data check is not
        // reached from this path.
        if(AppUtils.getBooleanSP(this, SPKey.openLock,false )){
            Intent activity = new Intent(getApplicationContext(), LockActivity.class);
            activity.putExtra("type",1);
            startActivity(activity);
            finish();
        } else {
            // While "isfirst" is false, the old-database check runs. When it is already true, the
            // flag is written again and the main screen opens directly.
            if(!AppUtils.getBooleanSP(this ,"isfirst" ,false)){
                checkOldData();

            } else{
                AppUtils.setBooleanSP(this ,"isfirst" ,true);
                startActivity(new Intent(getApplicationContext(), RealMainActivity.class));
                finish();
            }
        }
    }


    /**
     * Gates for the intro sequence. isClick becomes true when the first page's slide ends, which
     * enables the second page. isCanstart becomes true when the second page's slide ends, which
     * enables the use button.
     */
    private boolean isClick;
    private boolean isCanstart;
    @Override
    public void onClick(View view) {
        // The layouts stack the three intro pages. Each tap handler reveals the next page by
        // moving the current one away, so the cases only work in the order wen, si, then btn_use.
        switch (view.getId()) {

            case R.id.layout_wen_top:
            case R.id.image_wen_bottom:
                // Once the first slide has started, further taps on either view of this page are
                // ignored.
                if(ispaywen)
                    return;
                // The top half moves up by the full screen height while its bottom image moves
                // down by the same amount, which opens the page from the middle.
                startPopsAnimTranTop(mLayou_wen_top, -AppUtils.getScreenHeight(this), new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                        ispaywen  = true;
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        isClick = true;

                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                startPopsAnimTransBottom( mImage_wen_bottom, AppUtils.getScreenHeight(this));
                break;
            case R.id.layout_si_top:
            case R.id.image_si_bottom:
                // Runs only after the first page's slide has finished (isClick) and only once
                // (isplaysi), so tapping through too quickly does nothing until the first page is
                // out of the way.
                if( isClick && !isplaysi){

                    // Moves 200 pixels further than the first page's slide, for example -2120 on a
                    // 1920-pixel-high screen.
                    startPopsAnimTranTop(mLayou_si_top, -(AppUtils.getScreenHeight(this) + 200), new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                            isplaysi  = true;
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            // The pulse on the last page's image and button starts only when the
                            // second page is fully gone, and only from then can btn_use proceed.
                            isCanstart = true;
                            startObjectAnimatorAnim(mImagexu);
                            startObjectAnimatorAnim(mBtnuse);
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    startPopsAnimTransBottom( mImage_si_bottom, AppUtils.getScreenHeight(this));
                }
                break;
            case R.id.btn_use:
                // isFastDoubleClick filters rapid repeat taps, so a double tap does not start two
                // permission checks and launch the next activity twice.
                if(isCanstart && !AppUtils.isFastDoubleClick()){
                    checkPermissions();
                }
                break;
        }
    }
    private void startAnim(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimation.setDuration(2000);
        view.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                checkPermissions();
            }
        });
    }

    /**
     * Detects an existing database in the hidden folder. If one is found, the user chooses to
     * recover or delete it. Otherwise first run is marked done and the main screen opens.
     */
    private void checkOldData(){

        String xumipath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.AlrotixEncryptDoNotDeletegg";
        String dbPath =xumipath + "/" + SdCardDBHelper.DATABASE_NAME;
        File dbfile = new File(dbPath);

        if (dbfile.exists()) {
            showCreateDialog();
        } else {
            AppUtils.setBooleanSP(this ,"isfirst" ,true);
            startActivity(new Intent(getApplicationContext(), RealMainActivity.class));
            finish();
        }

    }

    /**
     * Both buttons are created with null listeners, and real listeners are attached to the button
     * views afterwards. A default listener would dismiss the dialog by itself. getButton returns
     * the buttons only after show(), which is why the attachment happens later. The dialog cannot
     * be cancelled, so the user must pick one option.
     */
    private void showCreateDialog() {
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.recoverfile))
                .setMessage(getString(R.string.recoverfilemsg))
                .setPositiveButton(getString(R.string.recovers), null)
                .setNegativeButton(getString(R.string.delete), null)
                .setCancelable(false)
                .show();
        // Recover: dismiss first, then start the import, which shows its own loading dialog.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                updateOldData();
            }
        });
        // Delete: dismiss, then remove the hidden folder before moving on.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                deleteOldData();
            }
        });
        alertDialog.show();
    }

    /**
     * Removes the whole hidden folder recursively through FileUtils inside an Observable. The
     * scheduling is set by RxHelper.rxud. bindUntilEvent(DESTROY) disposes the subscription if the
     * activity is destroyed first, so the callbacks never run on a dead activity.
     */
    private void deleteOldData(){

        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            FileUtils.removeFile(new File(mPath + "/.AlrotixEncryptDoNotDeletegg"));
            e.onNext(1);
            e.onComplete();
        })
                .compose(RxHelper.rxud())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Integer>(){
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(Integer integer) {

                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                    // After the folder is removed, first run is marked done and the main screen
                    // opens. The onError callback is empty, so a failure leaves the user on this
                    // screen.
                    @Override
                    public void onComplete() {
                        AppUtils.setBooleanSP(WelcomeActivity.this ,"isfirst" ,true);
                        startActivity(new Intent(getApplicationContext(), RealMainActivity.class));
                        finish();
                    }
                });
    }

    /**
     * Imports the old database into the current one inside an Observable, then deletes the old
     * file. The observer's onComplete or onError callback closes the loading dialog.
     */
    private void updateOldData(){

        mDialogloading = DialogTools.createLoadingDialog(this, getResources().getString(R.string.initing));
        mDialogloading.show();
        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            // Prepares SdCardDBHelper.SQLiteDb through DatabaseContext. Every insert below goes to
            // that handle.
            SdCardDBHelper.initDatabase(new DatabaseContext(this));

            // If the old file is missing, nothing is copied and the stream completes, so the user
            // still reaches the main screen.
            if (new File(mPath + "/.AlrotixEncryptDoNotDeletegg/xmbstbox.db").exists()) {
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mPath + "/.AlrotixEncryptDoNotDeletegg/xmbstbox.db", null);
                Cursor cursor = null, cursor1 = null, cursor2 = null, cursor3 = null;
                // All inserts into the new database share one transaction. If any read or insert
                // throws, every copied row is rolled back and the exception reaches onError.
                SdCardDBHelper.SQLiteDb.beginTransaction();
                try {
                // Copies four tables in a fixed order: folders, camouflage folders, files,
                // camouflage files. getColumnIndexOrThrow throws if the old schema lacks a column,
                // and that aborts the whole import.
                cursor = db.rawQuery("select * from FOLDER_MODEL", new String[]{});
                while (cursor.moveToNext()) {

                    String create_time = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
                    String filename = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
                    int filetype = cursor.getInt(cursor.getColumnIndexOrThrow("filetype"));
                    int filecount = cursor.getInt(cursor.getColumnIndexOrThrow("filecount"));
                    String md5 = cursor.getString(cursor.getColumnIndexOrThrow("md5"));
                    ContentValues values = new ContentValues();
                    values.put("create_time", create_time);
                    values.put("filename", filename);
                    values.put("filetype", filetype);
                    values.put("filecount", filecount);
                    values.put("md5", md5);
                    // Every imported row is stored with isrecycle set to 1; the old tables' own
                    // value of that column is not read.
                    values.put("isrecycle", 1);
                    // SQLiteDatabase.insert returns -1 instead of throwing when a row is rejected,
                    // so such a row is skipped and the import continues.
                    SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME, null, values);
                }
                cursor.close();
                cursor1 = db.rawQuery("select * from FOLDER_MODEL_CAMOUFLAGE", new String[]{});
                while (cursor1.moveToNext()) {

                    String create_time = cursor1.getString(cursor1.getColumnIndexOrThrow("create_time"));
                    String filename = cursor1.getString(cursor1.getColumnIndexOrThrow("filename"));
                    int filetype = cursor1.getInt(cursor1.getColumnIndexOrThrow("filetype"));
                    int filecount = cursor1.getInt(cursor1.getColumnIndexOrThrow("filecount"));
                    String md5 = cursor1.getString(cursor1.getColumnIndexOrThrow("md5"));
                    ContentValues values = new ContentValues();
                    values.put("create_time", create_time);
                    values.put("filename", filename);
                    values.put("filetype", filetype);
                    values.put("filecount", filecount);
                    values.put("md5", md5);
                    values.put("isrecycle", 1);
                    SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME_CAMOUFLAGE, null, values);
                }
                cursor1.close();
                cursor2 = db.rawQuery("select * from FILE_MODEL", new String[]{});
                while (cursor2.moveToNext()) {

                    String create_time = cursor2.getString(cursor2.getColumnIndexOrThrow("create_time"));
                    String update_time = cursor2.getString(cursor2.getColumnIndexOrThrow("update_time"));
                    String filename = cursor2.getString(cursor2.getColumnIndexOrThrow("filename"));
                    String original_filename = cursor2.getString(cursor2.getColumnIndexOrThrow("original_filename"));
                    int filetype = cursor2.getInt(cursor2.getColumnIndexOrThrow("filetype"));
                    String minetype = cursor2.getString(cursor2.getColumnIndexOrThrow("minetype"));
                    String md5 = cursor2.getString(cursor2.getColumnIndexOrThrow("md5"));
                    String foldermd5 = cursor2.getString(cursor2.getColumnIndexOrThrow("foldermd5"));
                    String foldername = cursor2.getString(cursor2.getColumnIndexOrThrow("foldername"));
                    String original_path = cursor2.getString(cursor2.getColumnIndexOrThrow("original_path"));
                    String encrypt_name = cursor2.getString(cursor2.getColumnIndexOrThrow("encrypt_name"));
                    String network_md5 = cursor2.getString(cursor2.getColumnIndexOrThrow("cloudfilemd5"));
                    // The size is read as a float, so a value stored with greater precision is
                    // rounded to float precision when copied.
                    float filesize = cursor2.getFloat(cursor2.getColumnIndexOrThrow("filesize"));

                    ContentValues values = new ContentValues();
                    values.put("create_time", create_time);
                    values.put("update_time", update_time);
                    values.put("filename", filename);
                    values.put("original_filename", original_filename);
                    values.put("filetype", filetype);
                    values.put("minetype", minetype);
                    values.put("md5", md5);
                    values.put("foldermd5", foldermd5);
                    values.put("foldername", foldername);
                    values.put("original_path", original_path);
                    values.put("encrypt_name", encrypt_name);
                    values.put("cloudfilemd5", network_md5);
                    values.put("filesize", filesize);
                    values.put("isrecycle", 1);
                    SdCardDBHelper.SQLiteDb.insert(Constants.FILE_NAME, null, values);
                }
                cursor2.close();
                cursor3 = db.rawQuery("select * from FILE_MODEL_CAMOUFLAGE", new String[]{});
                while (cursor3.moveToNext()) {

                    String create_time = cursor3.getString(cursor3.getColumnIndexOrThrow("create_time"));
                    String update_time = cursor3.getString(cursor3.getColumnIndexOrThrow("update_time"));
                    String filename = cursor3.getString(cursor3.getColumnIndexOrThrow("filename"));
                    String original_filename = cursor3.getString(cursor3.getColumnIndexOrThrow("original_filename"));
                    int filetype = cursor3.getInt(cursor3.getColumnIndexOrThrow("filetype"));
                    String minetype = cursor3.getString(cursor3.getColumnIndexOrThrow("minetype"));
                    String md5 = cursor3.getString(cursor3.getColumnIndexOrThrow("md5"));
                    String foldermd5 = cursor3.getString(cursor3.getColumnIndexOrThrow("foldermd5"));
                    String foldername = cursor3.getString(cursor3.getColumnIndexOrThrow("foldername"));
                    String original_path = cursor3.getString(cursor3.getColumnIndexOrThrow("original_path"));
                    String encrypt_name = cursor3.getString(cursor3.getColumnIndexOrThrow("encrypt_name"));
                    String network_md5 = cursor3.getString(cursor3.getColumnIndexOrThrow("cloudfilemd5"));
                    float filesize = cursor3.getFloat(cursor3.getColumnIndexOrThrow("filesize"));

                    ContentValues values = new ContentValues();
                    values.put("create_time", create_time);
                    values.put("update_time", update_time);
                    values.put("filename", filename);
                    values.put("original_filename", original_filename);
                    values.put("filetype", filetype);
                    values.put("minetype", minetype);
                    values.put("md5", md5);
                    values.put("foldermd5", foldermd5);
                    values.put("foldername", foldername);
                    values.put("original_path", original_path);
                    values.put("encrypt_name", encrypt_name);
                    values.put("cloudfilemd5", network_md5);
                    values.put("filesize", filesize);
                    values.put("isrecycle", 1);
                    SdCardDBHelper.SQLiteDb.insert(Constants.FILE_NAME_CAMOUFLAGE, null, values);
                }
                cursor3.close();
                // Reached only after all four loops finish, so the copy is committed only when
                // every table was read without an exception.
                SdCardDBHelper.SQLiteDb.setTransactionSuccessful();
                } finally {
                    // Ends the transaction, committing or rolling back, then closes the cursors
                    // and the old database. Closing a cursor twice has no further effect, so the
                    // earlier close calls do not conflict.
                    SdCardDBHelper.SQLiteDb.endTransaction();
                    if (cursor != null) cursor.close();
                    if (cursor1 != null) cursor1.close();
                    if (cursor2 != null) cursor2.close();
                    if (cursor3 != null) cursor3.close();
                    db.close();
                }
                // Runs only when the try block finished without throwing, so the old database file
                // is deleted only after a committed import.
                FileUtils.removeFile(mPath + "/.AlrotixEncryptDoNotDeletegg/xmbstbox.db");
            }

            // No onNext is emitted; the observer reacts only to completion or error.
            e.onComplete();
        })
                .compose(RxHelper.rxud())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Integer>(){
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(Integer integer) {

                    }
                    // On failure, the loading dialog closes and a toast is shown, but nothing
                    // navigates. The recover dialog is already dismissed, so the user stays on
                    // this screen.
                    @Override
                    public void onError(Throwable e) {
                        mDialogloading.dismiss();
                        Toast.makeText(WelcomeActivity.this , getString(R.string.initerror),Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onComplete() {
                        // On success, sets the preference flags that later screens read, including
                        // "isfirst", so the next launch skips the old-data check. Then the main
                        // screen opens and this activity finishes.
                        mDialogloading.dismiss();
                        AppUtils.setBooleanSP(WelcomeActivity.this ,"isfirst" ,true);
                        AppUtils.setBooleanSP(WelcomeActivity.this ,"issetdefaultfolder" ,true);
                        AppUtils.setInttoSP(WelcomeActivity.this ,"type" , 1);
                        AppUtils.setBooleanSP(WelcomeActivity.this ,"ispermission" ,true);
                        startActivity(new Intent(getApplicationContext(), RealMainActivity.class));
                        finish();
                    }
                });

    }
}
