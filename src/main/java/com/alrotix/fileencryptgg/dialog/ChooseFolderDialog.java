/*
 * Lets the user pick one folder from a list of FileInfo entries and hands the chosen entry back
 * through ConfirmClickListener. The constructor copies each entry's filename into a parallel name
 * list, then builds the view and binds those names to the spinner, so spinner position i and
 * folderlist index i refer to the same folder. Spinner clicks only record the position in mPos,
 * and the FileInfo is looked up when confirm is pressed. show() stretches the window to fill the
 * screen with a transparent status bar.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.model.FileInfo;
import com.alrotix.fileencryptgg.view.spinnerview.NiceSpinner;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ChooseFolderDialog extends Dialog implements View.OnClickListener{

    //确认按钮
    private Button mButtoncofirm;

    private NiceSpinner mSpinner;
    /**
     * Source entries; each entry's index matches its name's index in foldernamelist.
     */
    private ArrayList<FileInfo> folderlist;
    private ArrayList<String> foldernamelist;

    private ConfirmClickListener listener;
    private TextView texttitle;//标题
    private Context mContext;
    /**
     * Index of the selected folder. It starts at 0 to match the spinner's initial selection, so
     * confirming without touching the spinner returns the first folder.
     */
    private int mPos=0;

    public ChooseFolderDialog(Context context, ArrayList<FileInfo> files) {
        super(context);
        folderlist=files;
        mContext=context;
        // Must run before initview, which binds foldernamelist to the spinner.
        initfolderdata();
        initview();
    }

    public void setConfirmClickListener(ConfirmClickListener listener){
        this.listener=listener;
    }


    @Override
    public void show() {
        // Attributes are changed after super.show() so they apply to the window built for this
        // showing.
        super.show();
        WindowManager.LayoutParams params=getWindow().getAttributes();
        params.gravity= Gravity.CENTER;
        params.width=WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.MATCH_PARENT;

        Window win=getWindow();
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.setStatusBarColor(Color.TRANSPARENT);
        // On API 24 and up the decor view draws its own semi-transparent status bar color, and
        // reflection sets that private field to transparent. Any exception, such as the field not
        // existing, is swallowed and leaves the default color.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.N) {
            try {
                Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
            } catch (Exception e) {
            }
        }
    }

    private void initfolderdata(){
        // With a null list, foldernamelist stays null.
        if (folderlist!=null){
            foldernamelist=new ArrayList<String>();
            for (int i=0;i<folderlist.size();i++){
                foldernamelist.add(folderlist.get(i).filename);
            }
        }
    }

    private void initview(){
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.layout_choose_folder_dialog);
        mSpinner = (NiceSpinner) findViewById(R.id.spinner);

        mButtoncofirm=(Button)findViewById(R.id.btn_confirm);
        mButtoncofirm.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        texttitle=(TextView)findViewById(R.id.text_title);
        texttitle.setText(mContext.getResources().getString(R.string.addtofolder));

        mSpinner.attachDataSource(foldernamelist);//绑定
        mSpinner.setSelectedIndex(0);//初始位置

        mSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPos=position;
            }
        });

    }

    public void setTitle(String title){
        texttitle.setText(title);
    }

    public void setBtntext(String text){
        mButtoncofirm.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                // Looks up folderlist.get(mPos) using the position recorded from the spinner; for
                // example, picking the third row gives mPos 2 and folderlist.get(2). The dialog is
                // dismissed whether or not a listener is set.
                if (listener!=null&&folderlist!=null){
                    listener.onConfirm(folderlist.get(mPos));
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    public interface ConfirmClickListener{

        void onConfirm(FileInfo info);
    }

}
