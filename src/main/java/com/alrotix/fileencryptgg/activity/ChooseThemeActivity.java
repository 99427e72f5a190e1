/*
 * Shows the image named by the "path" extra in a CropView. On choose, it writes the cropped bitmap
 * as a full-quality JPEG to a theme file named from the current time. The file's absolute path
 * goes back in the "resultpath" extra with RESULT_OK. The activity registers with ActivityUtil in
 * onCreate and unregisters in onDestroy, choosing the camouflage or normal list by
 * Constants.isCamouflagePassword. Cancel finishes without setting a result.
 */
package com.alrotix.fileencryptgg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.tools.ActivityUtil;
import com.alrotix.fileencryptgg.tools.FileUtils;
import com.alrotix.fileencryptgg.view.CropView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;

public class ChooseThemeActivity extends AppCompatActivity {

    private CropView mCropView;
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_theme);
        // onDestroy uses the same flag to choose which list to remove the activity from.
        if (Constants.isCamouflagePassword) {
            ActivityUtil.addCamouflageActivity(this);
        } else {
            ActivityUtil.addActivity(this);
        }
        mCropView = (CropView) findViewById(R.id.cropview);
        mPath = getIntent().getStringExtra("path");
        mCropView.setFilePath(mPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Constants.isCamouflagePassword) {
            ActivityUtil.removeCamouflageActivity(this);
        } else {
            ActivityUtil.removeActivity(this);
        }
    }

    public void choose(View view) {
        // The file write runs inside an Observable composed with RxHelper.rxud; the path is
        // emitted only after the stream has been closed, so the caller never receives a partly
        // written file.
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        // The millisecond timestamp gives each crop its own file name, so earlier
                        // themes are not overwritten.
                        File file = FileUtils.getThemeFile(ChooseThemeActivity.this, System.currentTimeMillis());
                        String path = file.getAbsolutePath();
                        FileOutputStream out = new FileOutputStream(file);
                        // The finally block closes the stream even if compress throws; the
                        // exception then reaches onError.
                        try {
                            mCropView.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                        } finally {
                            out.close();
                        }
                        e.onNext(path);
                        e.onComplete();
                    }
                })
                .compose(RxHelper.<String>rxud())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        // Hands the saved path back to ChangeThemeActivity, which inserts it just
                        // before the add tile.
                        Intent intent = new Intent();
                        intent.putExtra("resultpath", value);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged; the activity stays open and no result is set.
                        Log.e("onError", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void cancel(View view) {
        // Finishing without setResult yields RESULT_CANCELED, which the caller's
        // REQUEST_CODE_SELECT_IMAGE branch ignores.
        finish();
    }
}
