/*
 * Gates entry to the app behind the all-files storage permission and, on first entry, offers to
 * import data left in a dot-prefixed folder on external storage. Once the permission is granted,
 * control goes to the lock screen if openLock is set, straight to the main screen if isfirst is
 * set, or else to checkOldData. checkOldData looks in that folder for the file named by
 * SdCardDBHelper.DATABASE_NAME and either opens the choice dialog or goes on to the main screen.
 * The dialog leads to updateOldData, which copies four tables from xmbstbox.db into the current
 * database in one transaction, or to deleteOldData, which removes the folder. Both of these finish
 * by setting isfirst and opening the main screen.
 */
package com.alrotix.fileencryptgg.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.trello.rxlifecycle3.android.ActivityEvent;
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
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class AuthActivity extends BaseActivity {
    /**
     * Created only in updateOldData and dismissed only by that method's observer, so it stays null
     * until an import starts.
     */
    private Dialog mDialogloading;//等待框
    /**
     * Set in initData; deleteOldData hands this whole folder to FileUtils.removeFile, and
     * updateOldData reads xmbstbox.db inside it.
     */
    public String mPath;//数据目录路径

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    protected void initData() {
        mPath = Environment.getExternalStorageDirectory().getPath();
        // Same folder name that checkOldData builds for its own existence check.
        mPath = mPath + "/.AlrotixEncryptDoNotDeletegg";
    }

    @Override
    protected void initView() {
       
    }

    /**
     * Public with a View parameter, in the form Android uses for an onClick handler; all further
     * work happens only in the granted callback.
     */
    public void auth(View view){
        XXPermissions.with(this)
            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
            .request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> granted, boolean all) {
                    // all is true only when every requested permission was granted; with the
                    // single permission asked here, anything less leaves this screen as it is.
                    if(all){
                        // A set openLock preference sends the user to LockActivity with type 1;
                        // finish removes this screen so back does not return to it.
                        if (AppUtils.getBooleanSP(AuthActivity.this, SPKey.openLock, false)) {
                            Intent mIntent = new Intent(getApplicationContext(), LockActivity.class);
                            mIntent.putExtra("type", 1);
                            startActivity(mIntent);
                            finish();
                        } else {
                            // isfirst defaults to false, so a fresh install takes the old-data
                            // check; once any path below stores true, later launches go straight
                            // to the main screen.
                            if(!AppUtils.getBooleanSP(AuthActivity.this,"isfirst",false)){
                                checkOldData();
                            }else{
                                AppUtils.setBooleanSP(AuthActivity.this,"isfirst",true);
                                startActivity(new Intent(getApplicationContext(), RealMainActivity.class));
                                finish();
                            }
                        }
                    }
                }

                @Override
                public void onDenied(List<String> denied, boolean never) {

                }
            });

    }

    /**
     * 检查老版本
     */
    private void checkOldData() {
        // The presence of the database file alone decides between asking the user and going on;
        // the no-file branch stores isfirst so this check is not repeated.
        String mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String folderpath = mFilePath + "/.AlrotixEncryptDoNotDeletegg";
        String filename = folderpath + "/" + SdCardDBHelper.DATABASE_NAME;
        File dbFile = new File(filename);
        if (dbFile.exists()) {
            //旧版数据
            showCreateDialog();
        }else{
            AppUtils.setBooleanSP(AuthActivity.this,"isfirst",true);
            startActivity(new Intent(getApplicationContext(), RealMainActivity.class));
            finish();
        }
}
    private AlertDialog alertDialog;

    /**
     * 询问是否升级
     */
    private void showCreateDialog() {
        // Listeners are null here and set after show, because getButton returns the buttons only
        // once the dialog is shown; with setCancelable(false) the two buttons are the only way
        // out.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.recoverfile))
                .setMessage(getString(R.string.recoverfilemsg))
                .setPositiveButton(getString(R.string.recovers), null)
                .setNegativeButton(getString(R.string.delete), null)
                .setCancelable(false)
                .show();
        // Replacing the button's own listener bypasses the automatic dismiss, so each handler
        // dismisses the dialog itself before starting its work.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                updateOldData();
                //恢复数据
            }
        });
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                //删除文件
                deleteOldData();
            }
        });
        alertDialog.show();
    }

    /**
     * 删除旧数据
     */
    private void deleteOldData() {
        // Removal runs inside an Observable composed with the rxud transformer and bound to the
        // activity's DESTROY event; the emitted 1 is ignored, and only onComplete acts.
        Observable.create((ObservableEmitter<Integer> e) -> {
            FileUtils.removeFile(new File(mPath));
            e.onNext(1);
            e.onComplete();
        }).compose(RxHelper.rxud())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer integer) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Reached only when removal finished without an exception; isfirst makes
                        // the next launch skip the old-data check.
                        AppUtils.setBooleanSP(AuthActivity.this,"isfirst",true);
                        startActivity(new Intent(getApplicationContext(), RealMainActivity.class));
                        finish();
                    }
                });
    }

    /**
     * 升级旧数据
     */
    private void updateOldData() {
        // The loading dialog stays up until onError or onComplete of the chain below dismisses it.
        mDialogloading = DialogTools.createLoadingDialog(AuthActivity.this,
                this.getResources().getString(R.string.initing));
        mDialogloading.show();
        Observable.create((ObservableEmitter<Integer> e) -> {
            // initDatabase runs before the existence check because SdCardDBHelper.SQLiteDb is used
            // directly for the transaction below.
            SdCardDBHelper.initDatabase(new DatabaseContext(this));
            // Without xmbstbox.db nothing is copied, yet the chain still completes, so the user
            // reaches the main screen with the same preference updates.
            if (new File(mPath + "/xmbstbox.db").exists()) {
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                        mPath + "/xmbstbox.db", null);
                Cursor cursor = null;
                // Inserts from all four tables share one transaction on the current database: they
                // are committed together once it is marked successful, and an exception before
                // that mark leaves none of them.
                SdCardDBHelper.SQLiteDb.beginTransaction();
                try {
                SQLiteDatabase finalDb = SdCardDBHelper.SQLiteDb;
                // Copies each FOLDER_MODEL row into the Constants.FOLDER_NAME table; only the
                // columns named below are carried over.
                cursor = db.rawQuery("select * from FOLDER_MODEL", new String[]{});
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws when an old table lacks a column, which aborts
                    // the whole copy and reaches onError.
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
                    // Every imported row, in all four tables, gets isrecycle 1 whatever its old
                    // state was.
                    values.put("isrecycle", 1);
                    finalDb.insert(Constants.FOLDER_NAME, null, values);
                }
                cursor.close();
                // Same copy for the camouflage folder table, into
                // Constants.FOLDER_NAME_CAMOUFLAGE.
                cursor = db.rawQuery("select * from FOLDER_MODEL_CAMOUFLAGE", new String[]{});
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
                    values.put("isrecycle", 1);
                    finalDb.insert(Constants.FOLDER_NAME_CAMOUFLAGE, null, values);
                }
                cursor.close();
                // File rows carry more columns; filesize is read and stored as a float, and each
                // row goes to Constants.FILE_NAME.
                cursor = db.rawQuery("select * from FILE_MODEL", new String[]{});
                while (cursor.moveToNext()) {
                    String create_time = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
                    String update_time = cursor.getString(cursor.getColumnIndexOrThrow("update_time"));
                    String filename = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
                    String original_filename = cursor.getString(cursor.getColumnIndexOrThrow("original_filename"));
                    int filetype = cursor.getInt(cursor.getColumnIndexOrThrow("filetype"));
                    String minetype = cursor.getString(cursor.getColumnIndexOrThrow("minetype"));
                    String md5 = cursor.getString(cursor.getColumnIndexOrThrow("md5"));
                    String foldermd5 = cursor.getString(cursor.getColumnIndexOrThrow("foldermd5"));
                    String foldername = cursor.getString(cursor.getColumnIndexOrThrow("foldername"));
                    String original_path = cursor.getString(cursor.getColumnIndexOrThrow("original_path"));
                    String encrypt_name = cursor.getString(cursor.getColumnIndexOrThrow("encrypt_name"));
                    String cloudfilemd5 = cursor.getString(cursor.getColumnIndexOrThrow("cloudfilemd5"));
                    float filesize = cursor.getFloat(cursor.getColumnIndexOrThrow("filesize"));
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
                    values.put("cloudfilemd5", cloudfilemd5);
                    values.put("filesize", filesize);
                    values.put("isrecycle", 1);
                    finalDb.insert(Constants.FILE_NAME, null, values);
                }
                cursor.close();
                //遍历查询FILE_MODEL_CAMOUFLAGE
                cursor = db.rawQuery("select * from FILE_MODEL_CAMOUFLAGE", new String[]{});
                // Copies FILE_MODEL_CAMOUFLAGE rows into Constants.FILE_NAME_CAMOUFLAGE with the
                // same column set as FILE_MODEL.
                while (cursor.moveToNext()) {
                    String create_time = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
                    String update_time = cursor.getString(cursor.getColumnIndexOrThrow("update_time"));
                    String filename = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
                    String original_filename = cursor.getString(cursor.getColumnIndexOrThrow("original_filename"));
                    int filetype = cursor.getInt(cursor.getColumnIndexOrThrow("filetype"));
                    String minetype = cursor.getString(cursor.getColumnIndexOrThrow("minetype"));
                    String md5 = cursor.getString(cursor.getColumnIndexOrThrow("md5"));
                    String foldermd5 = cursor.getString(cursor.getColumnIndexOrThrow("foldermd5"));
                    String foldername = cursor.getString(cursor.getColumnIndexOrThrow("foldername"));
                    String original_path = cursor.getString(cursor.getColumnIndexOrThrow("original_path"));
                    String encrypt_name = cursor.getString(cursor.getColumnIndexOrThrow("encrypt_name"));
                    String cloudfilemd5 = cursor.getString(cursor.getColumnIndexOrThrow("cloudfilemd5"));
                    float filesize = cursor.getFloat(cursor.getColumnIndexOrThrow("filesize"));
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
                    values.put("cloudfilemd5", cloudfilemd5);
                    values.put("filesize", filesize);
                    values.put("isrecycle", 1);
                    finalDb.insert(Constants.FILE_NAME_CAMOUFLAGE, null, values);
                }
                cursor.close();
                // Marks the commit before the old file is removed; the commit itself happens in
                // endTransaction in the finally block, so the copied rows are kept even if the
                // removal below throws.
                SdCardDBHelper.SQLiteDb.setTransactionSuccessful();

                //删除Db
                FileUtils.removeFile(mPath + "/xmbstbox.db");
                } finally {
                    // Runs on success or exception: ends the transaction, closes whichever cursor
                    // was opened last, including one left open by a failed query, and closes the
                    // old database handle.
                    SdCardDBHelper.SQLiteDb.endTransaction();
                    if (cursor != null) cursor.close();
                    db.close();
                }
            }
            // Reached whether or not the old file existed; nothing is emitted with onNext, so
            // downstream only onComplete and onError matter.
            e.onComplete();
        }).compose(RxHelper.rxud())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer integer) {
                    }

                    // Any exception from the copy lands here: the dialog closes and a toast
                    // reports it, and the user stays on this screen with isfirst unchanged.
                    @Override
                    public void onError(Throwable e) {
                        mDialogloading.dismiss();
                        Toast.makeText(AuthActivity.this, getString(R.string.initerror), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        mDialogloading.dismiss();
                        //首次进入app
                        AppUtils.setBooleanSP(AuthActivity.this, "isfirst", true);
                        // Besides isfirst, stores issetdefaultfolder and ispermission as true and
                        // type as 1 before the main screen opens.
                        AppUtils.setBooleanSP(AuthActivity.this,"issetdefaultfolder",true);
                        AppUtils.setInttoSP(AuthActivity.this, "type", 1);
                        AppUtils.setBooleanSP(AuthActivity.this,"ispermission",true);
                        startActivity(new Intent(getApplicationContext(), RealMainActivity.class));
                        finish();
                    }
                });
    }
}
