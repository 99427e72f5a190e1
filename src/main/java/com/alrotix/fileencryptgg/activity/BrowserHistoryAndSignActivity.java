/*
 * Shows the browser's bookmarks or history in a list with sticky date headers, and lets the user
 * open an entry, return its url, search, or delete entries in bulk. initView wires the views, the
 * adapter and the click handlers, then initDb reads the chosen store and builds a flat list that
 * mixes header rows and entry rows. The header and entry tabs call history and sign, which switch
 * mType and reload. Edit mode is entered by a long press or edit, and from it selectAll, delete
 * and cancel work on the isCheck flags of the adapter's current rows. The adapter's filter swaps
 * its row list for the rows that match the query.
 */
package com.alrotix.fileencryptgg.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.alrotix.fileencryptgg.BLL.BrowserHistoryMng;
import com.alrotix.fileencryptgg.BLL.BrowserSignMng;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.dialog.TipsDialog;
import com.alrotix.fileencryptgg.listener.OnItemRecyclerClickListener;
import com.alrotix.fileencryptgg.model.BrowHisHeaderItem;
import com.alrotix.fileencryptgg.model.BrowHisItem;
import com.alrotix.fileencryptgg.model.BrowserHistoryAndSignRecord;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.yuyang.stickyheaders.AdapterDataProvider;
import com.yuyang.stickyheaders.StickyLinearLayoutManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
浏览器历史和标记页面
 */
public class BrowserHistoryAndSignActivity extends BaseActivity {
    /**
     * Values of the "type" extra and of mType: 0 loads the bookmark store, 1 the history store.
     */
    public static final int TYPE_SIGN = 0;
    public static final int TYPE_HIS = 1;
    public static final String TYPE_STR = "type";
    /**
     * Extra key read in initData; when true, tapping an entry hands its url back to the caller
     * instead of opening it in BrowserActivity.
     */
    public static final String TYPE_NEED_RETURN = "isNeedReturn";
    private TextView textHis, textSign;
    private Group mGroupHis;
    private ViewGroup mLayoutSearch;
    private RecyclerAdapter adapter;
    private ViewGroup layoutTool;
    private int mType;//0是书签1是历史
    private boolean isNeedReturn;//是否为选择
    /**
     * Kept in step with the rows by checkIsSelectAll, selectAll and cancel, so the next selectAll
     * press flips it to the right state.
     */
    private boolean isSelectAll;//是否全选
    private RecyclerView recyclerView;
    private TextView tvSelectAll;
    private ImageView imageEdit;
    /**
     * Load counter: each initDb call bumps it, and a load whose captured id no longer matches
     * drops its result, so an older, slower load cannot fill the list after a tab switch.
     */
    private int mLoadId;

    /**
     * Builds the screen. The adapter must exist before initDb runs at the end, because initDb
     * clears it and later appends the loaded rows.
     */
    @Override
    protected void initView() {
        imageEdit = findViewById(R.id.image_select);
        EditText editText = findViewById(R.id.edit_search);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts an asynchronous filter pass over the adapter's snapshot;
                // an empty query brings back every row, headers included.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvSelectAll = findViewById(R.id.tv_select);
        layoutTool = findViewById(R.id.layout_edit);
        recyclerView = findViewById(R.id.recyclerview);
        textSign = findViewById(R.id.tv_sign);
        textHis = findViewById(R.id.tv_his);
        mGroupHis = findViewById(R.id.group_nohis);
        mLayoutSearch = findViewById(R.id.layout_search);
        // With no extra the value is 0, so the screen opens on bookmarks.
        mType = getIntent().getIntExtra(TYPE_STR, 0);
        if (mType == TYPE_SIGN) showSign();
        else showHis();
        adapter = new RecyclerAdapter();
        adapter.setDataList(new ArrayList<>());
        // The layout manager receives the adapter, which supplies its rows through getAdapterData
        // so headers can be found.
        StickyLinearLayoutManager stickyLayoutManager = new StickyLinearLayoutManager(this, adapter) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                TopSmoothScroller topSmoothScroller = new TopSmoothScroller(recyclerView.getContext());
                topSmoothScroller.setTargetPosition(position);
                startSmoothScroll(topSmoothScroller);
            }

            @Override
            public boolean isAutoMeasureEnabled() {
                return true;
            }

            // Scroller used by smoothScrollToPosition to bring the target row to the top edge.
            class TopSmoothScroller extends LinearSmoothScroller {
                public TopSmoothScroller(Context context) {
                    super(context);
                }

                /**
                 * Returns the shift that puts the row's start on the box start whatever the snap
                 * preference; a row starting at 300 px in a box starting at 0 gives -300, moving
                 * it up by 300.
                 */
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    //为了确保条目在置顶悬浮的下方，这里重写该方法，将目标条目显示在RecyclerView的顶部
                    return boxStart - viewStart;
                }
            }
        };
        stickyLayoutManager.elevateHeaders(0);//设置是否抬高悬浮头部
        recyclerView.setLayoutManager(stickyLayoutManager);
        recyclerView.setAdapter(adapter);
        stickyLayoutManager.setStickyHeaderListener(new StickyLinearLayoutManager.StickyHeaderListener() {
            @Override
            public void headerAttached(View headerView, int adapterPosition) {

            }

            @Override
            public void headerDetached(View headerView, int adapterPosition) {

            }
        });
        // Only entry rows reach here, since BaseViewHolder skips header rows; the position indexes
        // the current, possibly filtered, dataList.
        adapter.setOnItemClickListener(position -> {//要使用条目在适配器中的真实位置
            if (adapter.getDataList().get(position) instanceof BrowHisItem) {//防止点击标题
                BrowHisItem item = (BrowHisItem) adapter.getDataList().get(position);
                if (adapter.isEdit()) {
                    item.isCheck = !item.isCheck;
                    // The "checkbox" payload makes the adapter rebind just this row with the new
                    // check state.
                    adapter.notifyItemChanged(position, "checkbox");
                    if (checkIsSelectAll()) tvSelectAll.setText(getString(R.string.seletetallnone));
                    else tvSelectAll.setText(getString(R.string.seletetall));
                } else {
                    // Either branch ends with finish, so a tap outside edit mode always closes
                    // this screen.
                    if (isNeedReturn) {//表明需要返回地址
                        Intent intent = getIntent();
                        intent.putExtra("url", item.url);
                        setResult(RESULT_OK, intent);
                    } else {
                        Intent intent = new Intent(BrowserHistoryAndSignActivity.this, BrowserActivity.class);
                        intent.putExtra("url", item.url);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        });
        // A long press only turns edit mode on; once it is on, further long presses do nothing
        // here.
        adapter.setOnItemLongClickListener(new onItemLongClickListener() {
            @Override
            public void onLongClick() {
                if (!adapter.isEdit()) {
                    adapter.setEdit(true);
                    adapter.notifyDataSetChanged();
                    layoutTool.setVisibility(View.VISIBLE);
                }
            }
        });
        // Loads rows for the type chosen above.
        initDb();
    }

    @Override
    protected void initData() {
        isNeedReturn = getIntent().getBooleanExtra(TYPE_NEED_RETURN, false);
    }

    /**
     * Turns a timestamp into a header label: "today", "yesterday", or the date as yyyy-MM-dd.
     * Throws ParseException only if the formatted string cannot be parsed back.
     */
    public String handleDate(long date_long) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(date_long);
        // Formatting then parsing drops the time of day, so both dates fall on local midnight and
        // the difference is counted in whole calendar days: 23:50 yesterday against 00:10 today
        // gives 86,400,000 ms, which is 1 day, so "yesterday".
        date = sdf.parse(sdf.format(date));
        Date nowdate = sdf.parse(sdf.format(new Date()));//获取当前时间
        long diff = nowdate.getTime() - date.getTime();//两个时间的时间差
        long days = diff / (1000 * 60 * 60 * 24);//计算天数差值
        // A date later than today gives a negative count and is also labelled today.
        if (days < 1) {//0为今天
            return getString(R.string.today);
        }
        if (days == 1) {//1为昨天
            sdf = new SimpleDateFormat("HH:mm");
            return getString(R.string.yesterday);
        }
        // Two or more days back shows the calendar date.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    //初始化数据库
    private void initDb() {
        // Clearing also drops the filter snapshot, so the next search pass snapshots the new rows.
        adapter.clearData();
        // The id is captured for the callbacks below, which compare it with mLoadId.
        final int loadId = ++mLoadId;
        Observable.create((ObservableOnSubscribe<List<Object>>) emitter -> {
            List<BrowserHistoryAndSignRecord> browserHistoryAndSignRecords;
            // mType is read when the emitter runs, so callers must set it before calling initDb.
            if (mType == TYPE_HIS) {
                browserHistoryAndSignRecords = BrowserHistoryMng.selectAll();
            } else {
                browserHistoryAndSignRecords = BrowserSignMng.selectAll();
            }
            List<Object> list = new ArrayList<>();
            String lastDate = "";
            for (BrowserHistoryAndSignRecord browser :
                    browserHistoryAndSignRecords) {//遍历
                // A header is inserted at the first record and whenever getTitleTime differs from
                // the previous record's. Title times A, A, B give header, entry, entry, header,
                // entry, so records sharing a title time must come in a row to share one header.
                if (TextUtils.isEmpty(lastDate) || !browser.getTitleTime().equals(lastDate)) {//表示加入了头部
                    // The label comes from handleDate on the creation time, while grouping uses
                    // getTitleTime.
                    list.add(new BrowHisHeaderItem(handleDate(browser.getCreateTime())));
                    list.add(new BrowHisItem(browser.getIndex(), browser.getTitle(), browser.getUrl(), AppUtils.getHour(browser.getCreateTime()), false));
                    lastDate = browser.getTitleTime();
                } else {
                    list.add(new BrowHisItem(browser.getIndex(), browser.getTitle(), browser.getUrl(), AppUtils.getHour(browser.getCreateTime()), false));
                }
            }
            // The whole list is emitted once, as a single value.
            emitter.onNext(list);
            emitter.onComplete();
        }).compose(RxHelper.rxud()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Observer<List<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(final List<Object> list) {
                // Drops results of a load that a later initDb call has replaced.
                if (loadId != mLoadId) return;
                if (list.size() > 0) {
                    mGroupHis.setVisibility(View.GONE);
                    mLayoutSearch.setVisibility(View.VISIBLE);
                    // Appending is posted to the list view and checked again for staleness,
                    // because another load may start before the post runs.
                    recyclerView.post(() -> {
                        if (loadId == mLoadId) adapter.addDataList(list);
                    });
                    imageEdit.setVisibility(View.VISIBLE);
                } else {
                    mGroupHis.setVisibility(View.VISIBLE);
                    mLayoutSearch.setVisibility(View.GONE);
                    imageEdit.setVisibility(View.GONE);
                }
            }


            // Any error in the load, including a ParseException from handleDate, is ignored here,
            // leaving the list as clearData left it.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void back(View view) {
        finish();
    }

    //历史记录
    public void history(View view) {
        // mType has to change before initDb, since the load reads it to pick the store.
        showHis();
        mType = TYPE_HIS;
        initDb();
    }

    //标签
    public void sign(View view) {
        showSign();
        mType = TYPE_SIGN;
        initDb();
    }

    //开启历史视图
    private void showHis() {
        textHis.setTextColor(ContextCompat.getColor(this, R.color.black));
        textSign.setTextColor(ContextCompat.getColor(this, R.color.maintextcolor));
        textSign.setTextSize(15);
        textHis.setTextSize(18);
    }

    //开启标签视图
    private void showSign() {
        textHis.setTextColor(ContextCompat.getColor(this, R.color.maintextcolor));
        textSign.setTextColor(ContextCompat.getColor(this, R.color.black));
        textSign.setTextSize(18);
        textHis.setTextSize(15);
    }

    //全选
    public void selectAll(View view) {
        // Flips the flag and applies it to every entry row in the current dataList; when a search
        // is active, only the matching rows are affected.
        isSelectAll = !isSelectAll;
        for (Object object : adapter.getDataList()) {
            if (object instanceof BrowHisItem) {
                ((BrowHisItem) object).isCheck = isSelectAll;
            }
        }
        // Rebinds every row with the "checkbox" payload; header rows ignore it in
        // onBindViewHolder.
        adapter.notifyItemRangeChanged(0, adapter.getDataList().size(), "checkbox");
        if (isSelectAll)
            tvSelectAll.setText(getString(R.string.seletetallnone));
        else
            tvSelectAll.setText(getString(R.string.seletetall));
    }

    //进行判断是否全选
    private boolean checkIsSelectAll() {
        // Returns true when no entry row is unchecked, which includes a list with no entries; it
        // also stores the result in isSelectAll.
        for (Object object : adapter.getDataList()) {
            if (object instanceof BrowHisItem) {
                if (!((BrowHisItem) object).isCheck) {//表示有未被选中的丢回false
                    isSelectAll = false;
                    return false;
                }
            }
        }
        isSelectAll = true;
        return true;
    }

    //删除
    public void delete(View view) {
        // The confirm dialog appears only if at least one shown entry is checked; otherwise a
        // toast says there is nothing to delete.
        boolean isDelete = false;//是否有删除任务
        for (Object object : adapter.getDataList()) {
            if (object instanceof BrowHisItem) {
                if (((BrowHisItem) object).isCheck) {
                    isDelete = true;
                    break;
                }
            }
        }
        if (isDelete) {
            final TipsDialog tipsDialog = new TipsDialog(this);
            tipsDialog.setTips(getString(R.string.deletetip));
            // Deletion runs only after the user confirms.
            tipsDialog.setConfirmClickListener(this::deleteFile);
            tipsDialog.show();
        } else Toast.makeText(this, getString(R.string.tipNoDelete), Toast.LENGTH_LONG).show();
    }

    //取消
    public void cancel(View view) {
        // Leaves edit mode and clears every check on the current rows, then rebinds them so the
        // checkboxes hide.
        isSelectAll = false;
        tvSelectAll.setText(getString(R.string.seletetall));
        layoutTool.setVisibility(View.GONE);
        adapter.setEdit(false);
        for (Object object : adapter.getDataList()) {
            if (object instanceof BrowHisItem) {
                ((BrowHisItem) object).isCheck = false;
            }
        }
        adapter.notifyItemRangeChanged(0, adapter.getDataList().size(), "checkbox");
    }

    /**
     * Deletes each checked entry from the store of the current type by its index, then removes it
     * from the adapter's lists.
     */
    private void deleteFile() {//删除文件的任务
        final List<BrowHisItem> removed = new ArrayList<>();
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // The loop walks backwards and collects the checked rows. They are removed from the
            // adapter on the UI thread.
            for (int i = adapter.getDataList().size() - 1; i >= 0; i--) {
                if (adapter.getDataList().get(i) instanceof BrowHisItem) {
                    BrowHisItem item = (BrowHisItem) adapter.getDataList().get(i);
                    if (item.isCheck) {
                        if (mType == TYPE_SIGN) {
                            BrowserSignMng.delete(item.index);
                        } else if (mType == TYPE_HIS) {
                            BrowserHistoryMng.delete(item.index);
                        }
                        removed.add(item);
                    }
                }
            }
            // This signal is sent only after the loop ends, so onNext sees the full removed list.
            emitter.onNext(true);
            emitter.onComplete();
        }).compose(RxHelper.rxud()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // Each item is removed from the filter snapshot too, when one exists, so clearing
                // the search does not bring it back. List.remove(Object) matches items with
                // equals.
                for (BrowHisItem item : removed) {
                    if (adapter.getmOriginalValues() != null)
                        adapter.getmOriginalValues().remove(item);
                    adapter.getDataList().remove(item);
                }
                // Header rows stay in place; only entry rows are removed.
                adapter.notifyDataSetChanged();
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
     * Does the same as a long press on a row, for the edit button.
     */
    public void edit(View view) {
        if (!adapter.isEdit()) {
            adapter.setEdit(true);
            adapter.notifyDataSetChanged();
            layoutTool.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser_history_and_sign;
    }

    /*
    内部类
     */

    static class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.BaseViewHolder> implements AdapterDataProvider, Filterable {
        /**
         * Adapter for the mixed list: BrowHisHeaderItem rows and BrowHisItem rows live in one
         * list, and the row type decides layout and binding. The filter may replace this list with
         * a new one.
         */
        private List<Object> dataList = new ArrayList<>();//适配数据源
        private boolean isEdit;//是否为编辑模式
        private OnItemRecyclerClickListener onItemClickListener;
        private onItemLongClickListener onItemLongClickListener;

        public void setOnItemLongClickListener(onItemLongClickListener onItemLongClickListener) {
            this.onItemLongClickListener = onItemLongClickListener;
        }

        public void setOnItemClickListener(OnItemRecyclerClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public boolean isEdit() {
            return isEdit;
        }

        public void setEdit(boolean edit) {
            isEdit = edit;
        }

        public List<Object> getDataList() {
            return dataList;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 0 is an entry row; every other object is bound as a header.
            if (viewType == 0) {
                return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.browser_his_item_view,
                                parent, false));
            } else {
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.header_view,
                                parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
            // The base method calls the two-argument onBindViewHolder, so each row is fully bound
            // even when a payload arrives.
            super.onBindViewHolder(holder, position, payloads);
            if (payloads.size() > 0) {//进行局部刷新
                // The cast holds because "checkbox" is the only payload this file sends.
                if ("checkbox".equals((String) payloads.get(0))) {
                    Object object = dataList.get(position);
                    if (object instanceof BrowHisItem) {
                        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                        itemViewHolder.titleTextView.setText(((BrowHisItem) object).title);
                        itemViewHolder.urlTextView.setText(((BrowHisItem) object).url);
                        itemViewHolder.timeTextView.setText(((BrowHisItem) object).time);
                        itemViewHolder.checkBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                        itemViewHolder.checkBox.setChecked(((BrowHisItem) object).isCheck);
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            // A full bind sets every field, and shows the checkbox only in edit mode.
            Object object = dataList.get(position);
            if (object instanceof BrowHisItem) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.titleTextView.setText(((BrowHisItem) object).title);
                itemViewHolder.urlTextView.setText(((BrowHisItem) object).url);
                itemViewHolder.timeTextView.setText(((BrowHisItem) object).time);
                itemViewHolder.checkBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                itemViewHolder.checkBox.setChecked(((BrowHisItem) object).isCheck);
            } else if (object instanceof BrowHisHeaderItem) {
                ((HeaderViewHolder) holder).titleTextView.setText(((BrowHisHeaderItem) object).time);
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Anything that is not a BrowHisItem counts as a header row.
            if (dataList.get(position) instanceof BrowHisItem) return 0;
            else return 1;
        }

        @Override
        public List<?> getAdapterData() {
            return dataList;
        }

        /**
         * Copies the given rows into the existing list rather than keeping the caller's list.
         */
        public void setDataList(List<Object> dataList) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }

        /**
         * Nulling the snapshot makes the next filter pass copy the rows shown at that moment.
         */
        public void clearData() {
            dataList.clear();
            mOriginalValues = null;
            notifyDataSetChanged();
        }

        /**
         * Appends after the current rows and notifies only the inserted range; null is ignored.
         */
        public void addDataList(List<Object> dataList) {
            if (dataList != null) {
                int start = this.dataList.size();
                this.dataList.addAll(dataList);
                notifyItemRangeInserted(start, dataList.size());
            }
        }

        private ArrayFilter mFilter;
        private ArrayList<Object> mOriginalValues;//最初的数据
        /**
         * Guards the copies of mOriginalValues that filter passes make; Filter runs
         * performFiltering on a worker thread.
         */
        private final Object mLock = new Object();

        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }


        /**
         * Filters the snapshot by query and publishes the result on the UI thread.
         */
        private class ArrayFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                // The snapshot is taken on the first filter pass after the list is cleared, from
                // the rows shown at that moment. Every later pass filters that snapshot, not the
                // current dataList.
                if (mOriginalValues == null) {//ArrayList<Object>没有初始化
                    synchronized (mLock) {
                        mOriginalValues = new ArrayList<>(dataList);//新建

                    }
                }
                    /*
                    当前没有过滤的东西，直接利用原始数据进行没有过滤
                     */
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<Object> list;
                    synchronized (mLock) {
                        list = new ArrayList<>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    // Matching ignores case: both the query and the row text are lowercased.
                    String prefixString = prefix.toString().toLowerCase();
                    ArrayList<Object> values;
                    synchronized (mLock) {
                        values = new ArrayList<>(mOriginalValues);
                    }
                    final int count = values.size();//返回当前集合中的元素个数
                    final ArrayList<Object> newValues = new ArrayList<>();
                    for (int i = 0; i < count; i++) {//遍历
                        if (values.get(i) instanceof BrowHisItem) {
                            final BrowHisItem value = (BrowHisItem) values.get(i);
                            // Title and url are joined with no separator, so a query can match
                            // across the join: title "Maps" with url "m.site" gives "mapsm.site",
                            // which contains "psm".
                            String valueText = value.title + value.url;
                            valueText = valueText.toLowerCase();
                            if (valueText.indexOf(prefixString.toString()) == -1) {
                                final String[] words = valueText.split(" ");
                                final int wordCount = words.length;
                                for (int k = 0; k < wordCount; k++) {
                                    if (words[k].startsWith(prefixString)) {
                                        newValues.add(value);
                                        break;
                                    }
                                }
                            } else {
                                newValues.add(value);
                            }
                        }
                    }
                    // Only entry rows are collected, so a non-empty query shows no header rows.
                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }

            /**
             * Replaces the adapter's list reference with the result, so later edits, select-all
             * and delete act on the filtered rows.
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //noinspection unchecked
                dataList = (ArrayList<Object>) results.values;//进行刷新
                notifyDataSetChanged();
            }
        }

        /**
         * Null until the first filter pass after a clear; callers must check for that.
         */
        public ArrayList<Object> getmOriginalValues() {
            return mOriginalValues;
        }

        /**
         * Base holder that turns taps and long presses on any row into the adapter's listener
         * calls.
         */
        class BaseViewHolder extends RecyclerView.ViewHolder {
            BaseViewHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        // The position is read at tap time, so it reflects the current list; taps
                        // on header rows are ignored.
                        if (dataList.get(getLayoutPosition()) instanceof BrowHisItem)
                            onItemClickListener.onClick(getLayoutPosition());//传入真实的位置
                    }
                });
                itemView.setOnLongClickListener(v -> {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onLongClick();
                    }
                    // Returning false leaves the long press unconsumed, so the view's click can
                    // still fire on release.
                    return false;
                });
            }
        }

        /**
         * Entry row holder; its views are looked up once, when the holder is created.
         */
        class ItemViewHolder extends BaseViewHolder {
            TextView titleTextView, urlTextView, timeTextView;
            CheckBox checkBox;

            ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTextView = itemView.findViewById(R.id.tv_title);
                urlTextView = itemView.findViewById(R.id.tv_url);
                timeTextView = itemView.findViewById(R.id.tv_time);
                checkBox = itemView.findViewById(R.id.checkbox);
            }
        }

        /**
         * Header row holder showing the date label.
         */
        class HeaderViewHolder extends BaseViewHolder {
            TextView titleTextView;

            HeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTextView = itemView.findViewById(R.id.text_header);
            }
        }
    }

    /**
     * Long-press callback; it carries no position, because a long press only switches the screen
     * into edit mode.
     */
    public interface onItemLongClickListener {
        void onLongClick();
    }
}
