/*
 * Lists the image files kept in a hidden folder on external storage in a ListView, where a tap
 * views a picture and a long press deletes it. For non-VIP users each picture is blurred and its
 * time masked, a tap does nothing, and an upgrade banner leads to payment or login. For VIP users
 * pictures and times show in full, and a tap opens IntrudeIntoBigImageActivity at that position.
 * The adapter and the delete task share mInfolist, so removals appear after notifyDataSetChanged.
 * EventBus login and payment events, handled on the main thread, refresh the banner and redraw the
 * rows.
 */
package com.alrotix.fileencryptgg.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.request.RequestOptions;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.alrotix.fileencryptgg.BLL.StateManager;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.model.GlideBlurTransformation;
import com.alrotix.fileencryptgg.model.MessageEvent;
import com.alrotix.fileencryptgg.model.PaySuccessEvent;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.DialogTools;
import com.alrotix.fileencryptgg.tools.FileUtils;
import com.alrotix.fileencryptgg.view.StatusBarView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntrudeIntoActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
    private IntrudeIntoAdapter mIntrudeIntoAdapter;
    private ListView mList;
    private Dialog mDialogloading;
    private TextView mTexttips;
    private Resources resources;
    /**
     * The only source of rows for the adapter; deletion removes entries from it by index.
     */
    private ArrayList<IntrudeIntoInfo> mInfolist;
    /**
     * Filled by the file scan, then rebuilt from mInfolist on each tap because deletions do not
     * touch it.
     */
    private ArrayList<String> mPathlist;
    private RelativeLayout mLayout_upgrade;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intrude_into;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ViewGroup window= (ViewGroup) getWindow().getDecorView();
         int childcount = window.getChildCount();
         // Tints the bar only when the last child of the decor view is a StatusBarView; otherwise
         // the status bar keeps its color.
         if (childcount > 0 && window.getChildAt(childcount - 1) instanceof StatusBarView) {
             window.getChildAt(childcount-1).setBackgroundColor(Color.parseColor("#ff93b5b3"));
         }

        // initdate must run first, because initview sets the empty-tip visibility from mInfolist
        // and hands the list to the adapter.
        initdate();
        initview();

        // Guarded so that a repeated initView does not register twice, which EventBus would reject
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void onPause() {
        super.onPause();


    }
    public void upgrade(View view)
    {
        // Logged-in users go straight to payment, and others are sent to login first.
        if(StateManager.getInstance().isLoginSuccess())
            startActivity(new Intent(this, PayActivity.class));
        else startActivity(new Intent(this, LoginhwActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(MessageEvent messageEvent) {
        // Each MessageEvent re-checks VIP state, since logging in can change it. It then redraws
        // the rows so that blurred or clear images match that state.
        if (StateManager.getInstance().isVip()) {
            mLayout_upgrade.setVisibility(View.GONE);
        }
        else {
            mLayout_upgrade.setVisibility(View.VISIBLE);
        }

        mIntrudeIntoAdapter.notifyDataSetChanged();
    }

    public void back(View view)
    {
        finish();
    }

    private void initdate()
    {
        resources=getResources();

        mInfolist=new ArrayList<>();
        mPathlist=new ArrayList<>();

        // Pictures are read from this fixed hidden folder. Creating it when missing turns that
        // case into an empty list.
        String folderpath=Environment.getExternalStorageDirectory().getPath() + "/.AlrotixEncryptDoNotDeletegg/intruintopic/";

        File folderfile = new File(folderpath);

        if(!folderfile.exists())
        {
            folderfile.mkdirs();
        }

        File[] files=folderfile.listFiles();

        // listFiles() returns null when the folder can't be read
        if (files == null)
        {
            return;
        }

        // Subfolders are skipped, and listFiles gives no fixed order, so row order follows the
        // file system. The file name is stored as the time and parsed with Long.valueOf in getView
        // for VIP users, so names are expected to be decimal numbers.
        for(int i=0;i<files.length;i++)
        {
            File fileinfo=new File(files[i].getPath());
            if (!fileinfo.isDirectory())//是文件而非文件夹
            {
                IntrudeIntoInfo intrudeIntoInfo=new IntrudeIntoInfo(files[i].getPath(),files[i].getName() , false);
                mInfolist.add(intrudeIntoInfo);

                mPathlist.add(files[i].getPath());
            }

        }

    }

    private void initview() {

        mTexttips=(TextView)findViewById(R.id.text_tips);

        // With no files, the tip text shows in place of the empty list.
        if (!mInfolist.isEmpty()) {

            mTexttips.setVisibility(View.GONE);
        }
        else {
            mTexttips.setVisibility(View.VISIBLE);
        }

        mList=(ListView)findViewById(R.id.listview);

        mIntrudeIntoAdapter = new IntrudeIntoAdapter(this);

        mList.setAdapter(mIntrudeIntoAdapter);

        mList.setOnItemClickListener(this);
        mList.setOnItemLongClickListener(this);

        mLayout_upgrade=(RelativeLayout)findViewById(R.id.layout_upgrade);

        if (StateManager.getInstance().isVip()) {
            mLayout_upgrade.setVisibility(View.GONE);
        }
        else {
            mLayout_upgrade.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // Non-VIP taps are ignored. The path list is rebuilt from mInfolist so that pos points at
        // the same file even after earlier deletions.
        if (StateManager.getInstance().isVip()) {
            mPathlist.clear();
            for (IntrudeIntoInfo intrudeIntoInfo : mInfolist) {
                mPathlist.add(intrudeIntoInfo.path);
            }

            Intent intent = new Intent(this, IntrudeIntoBigImageActivity.class);
            intent.putStringArrayListExtra("infos", mPathlist);
            intent.putExtra("pos", pos);
            startActivity(intent);
        }
    }

    private void showTipsDialog(String title,String tips,int pos)
    {
        // Nothing is deleted until the user confirms; cancel just closes the dialog.
        new AlertDialog.Builder(this).setTitle(
                title).setMessage(tips).setPositiveButton(
                resources.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mDialogloading=DialogTools.createLoadingDialog(IntrudeIntoActivity.this,resources.getString(R.string.deleteing));
                        mDialogloading.show();

                        Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> observableEmitter) throws Exception {

                                // Deletes the file and then drops the row at pos, the index
                                // captured when the long press happened.
                                FileUtils.removeFile(mInfolist.get(pos).path);

                                mInfolist.remove(pos);
                                observableEmitter.onNext(0);

                                observableEmitter.onComplete();

                            }
                        }).compose(RxHelper.rxud())
                                .compose(IntrudeIntoActivity.this.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new Observer<Integer>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Integer integer) {
                                        // Redraws the list now that mInfolist has one row fewer.
                                        mIntrudeIntoAdapter.notifyDataSetChanged();

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // On error the loading dialog closes, with no message and
                                        // no list refresh.
                                        mDialogloading.dismiss();
                                    }

                                    @Override
                                    public void onComplete() {
                                        // Once the last picture is gone, the empty tip becomes
                                        // visible again.
                                        if (mInfolist.size() > 0) {

                                            mTexttips.setVisibility(View.GONE);
                                        }
                                        else {
                                            mTexttips.setVisibility(View.VISIBLE);
                                        }

                                        Toast.makeText(IntrudeIntoActivity.this,resources.getString(R.string.deletesuccess),Toast.LENGTH_SHORT).show();
                                        mDialogloading.dismiss();

                                    }
                                });
                    }
                }
        ).setNegativeButton(
                resources.getString(R.string.cancel), null).show();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long l) {
        showTipsDialog(resources.getString(R.string.delete),resources.getString(R.string.deleteintrudeintophoto),pos);
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PaySuccessEvent messageEvent)
    {
        // A completed payment marks the user VIP at once, hiding the banner and redrawing the rows
        // without blur.
        StateManager.getInstance().setVip(true);
        mLayout_upgrade.setVisibility(View.GONE);
        mIntrudeIntoAdapter.notifyDataSetChanged();
    }

    class IntrudeIntoAdapter extends BaseAdapter {

        Context context;

        public IntrudeIntoAdapter(Context context) {

            this.context = context;
        }

        @Override
        public int getCount() {
            return mInfolist.size();
        }


        @Override
        public Object getItem(int position) {
            // The list works only with positions; getView reads mInfolist directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are inflated once and then recycled, with the holder caching both image views
            // and the time label.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_intrudeinto, null);
                holder = new ViewHolder();

                holder.imageView = (ImageView) convertView.findViewById(R.id.image_intruinto);
                holder.imageViewreal= (ImageView) convertView.findViewById(R.id.image_intruintoreal);
                holder.textView = (TextView) convertView.findViewById(R.id.text_intrudeinto_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Both image views stay in the row and visibility picks one. INVISIBLE keeps their
            // space, so the layout does not shift when VIP state changes.
            if (StateManager.getInstance().isVip()) {

                GlideApp.with(context)
                        .load(mInfolist.get(position).path)
                        .centerCrop()
                        .placeholder( R.drawable.image_loading)
                        .error(R.drawable.image_error)
                        .into(holder.imageViewreal);

                holder.imageViewreal.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.INVISIBLE);

                holder.textView.setText(resources.getString(R.string.phototime) +
                        AppUtils.getYMDs(Long.valueOf(mInfolist.get(position).time)));
            }
            else
            {

                // Non-VIP rows run the same load through GlideBlurTransformation and show a fixed
                // mask instead of the time.
                GlideApp.with(context)
                        .load(mInfolist.get(position).path)
                        .centerCrop()
                        .placeholder( R.drawable.image_loading)
                        .error(R.drawable.image_error)
                        .apply(RequestOptions.bitmapTransform(new GlideBlurTransformation(IntrudeIntoActivity.this)))
                        .into(holder.imageView);

                holder.imageViewreal.setVisibility(View.INVISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);

                holder.textView.setText(resources.getString(R.string.phototime) + "XXXX-XX-XX xx:xx:xx");
                    }

            return convertView;
        }


        class ViewHolder {
            public ImageView imageViewreal;
            public ImageView imageView;
            public TextView textView;
        }
    }


     /**
      * initdate creates these with the file path, the file name as time, and false for isSelected.
      */
     class IntrudeIntoInfo{

        public String path;
        public String time;
        public boolean isSelected;

        public IntrudeIntoInfo(String path, String time, boolean isSelected) {
            this.path = path;
            this.time = time;
            this.isSelected = isSelected;
        }
    }
}
