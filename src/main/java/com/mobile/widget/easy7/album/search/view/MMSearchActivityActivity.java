/*
 * Runs a search screen over recorded files. Typing in the input field filters the file list by a
 * case-insensitive substring of the file name, and updateListData shows the matches in an
 * expandable list and also hands them to the presenter. Advanced search runs as a sub-activity.
 * The time range and host names it returns go through the presenter's getSeniorSearch observable,
 * then are filtered by file type for the current album page and by host caption. The result is
 * cached in chanageSearchFiles, so later typing narrows it instead of the full list. The refresh
 * flag from the image details screen is passed back to the caller when this screen closes.
 */
package com.mobile.widget.easy7.album.search.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.album.album.base.BaseFragmentActivity;
import com.mobile.widget.easy7.album.album.view.ListViewAdapter;
import com.mobile.widget.easy7.album.album.view.MMAlbumActivity;
import com.mobile.widget.easy7.album.img.view.MMImageDetailsActivity;
import com.mobile.widget.easy7.album.search.contract.MMSearchActivityContract;
import com.mobile.widget.easy7.album.search.presenter.MMSearchActivityPresenter;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the adapter's delegate for row clicks and as the presenter's view; the selection,
 * long-click and delete-status callbacks are left empty.
 */
public class MMSearchActivityActivity extends BaseFragmentActivity implements ListViewAdapter.ListViewAdapterDelegate,MMSearchActivityContract.MMSearchActivityView {


    private TextView mRlFilemanageUpSeach;
    private RelativeLayout mRlFilemanageSearch;
    private EditText mEdtFilemanageSearchInput;
    private ImageView mImgFilemanageSearchDelete;

    private RelativeLayout mRlSearchCancel;

    /**
     * Taken from the image details result and returned as the isNeedRefresh extra when this screen
     * finishes, whether by the back key or by onFinish.
     */
    private boolean mIsNeedRefresh;

    private ListViewAdapter mListViewAdapter;
    private ExpandableListView mListView;

    /**
     * Request code for the advanced search screen; onActivityResult pairs it with that screen's
     * result code before reading its extras.
     */
    private final int INTENT_TO_SEARCH = 2;

    private final static int PIC = 1;

    private LinearLayout mLlFileNoData;

    /**
     * Static, so its contents outlive this activity instance. The text filter clears and refills
     * it, and advanced-search onNext replaces it outright with the new result list.
     */
    public static List<RecodeFile> mSearchedList = new ArrayList<>();

    private List<Host> mHosts;

    /**
     * Parameters of the last advanced search, kept so the same query can be run again when the
     * image details screen asks for a refresh.
     */
    private String mEndTime, mStartTime;
    private String[] mHostInfo;

    /**
     * True once an advanced search has delivered results. While true, text filtering searches
     * chanageSearchFiles instead of originList. Only the cancel button sets it back to false.
     */
    private boolean isFromSeniorSearch;
    private String searchStr;
    /**
     * Set by onHighLevelSearchResult; while it is false, the text filter blanks searchStartTime
     * and searchEndTime.
     */
    private boolean isADVSearch = false;

    private String searchStartTime, searchEndTime;
    private String[] searchHosts;


    /**
     * Unfiltered source for the plain text search. It starts as the recordFiles intent extra and
     * is replaced whenever getRecordFileSuccess delivers a list.
     */
    private List<RecodeFile> originList = new ArrayList<>();
    /**
     * Copy of the latest advanced-search result. Typing narrows it, and blank input shows it again
     * in full.
     */
    private List<RecodeFile> chanageSearchFiles = new ArrayList<>();

    /**
     * 打开图片详情时使用的请求码
     **/
    private static final int INTENT_TO_SHOW_IMAGE = 0x01;

    private MMSearchActivityContract.MMSearchActivityPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // checkInput dereferences mEdtFilemanageSearchInput, which is assigned only in initView,
        // so initView must have run by the time checkInput is called below.
        super.onCreate(savedInstanceState);
        //添加原始数据
        originList = (ArrayList<RecodeFile>) getIntent().getSerializableExtra("recordFiles");

        // The adapter is created here but attached to mListView only inside updateListData, the
        // cancel handler and clearNormalSearch.
        mListViewAdapter = new ListViewAdapter(this);
        mListViewAdapter.setDelegate(this);
        checkInput();
    }

    @Override
    protected void initPresenter() {
        presenter = new MMSearchActivityPresenter(this, this);
    }


    /**
     * 监听输入框变化
     */
    private void checkInput() {
        mEdtFilemanageSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入内容为空时重新获取全部文件
                if (s.toString().length() == 0){
                    presenter.getAllFile();
                }

                // Whitespace-only text counts as blank here as well. After an advanced search, its
                // cached result is shown again; otherwise the shared result list is cleared and
                // shown empty. A truly empty string reaches this branch after the getAllFile
                // request above.
                if (s.toString().trim().length() == 0) {
                    if (isFromSeniorSearch) {
                        updateListData(chanageSearchFiles);
                        return;
                    }
                    if (mSearchedList != null) {
                        mSearchedList.clear();
                        updateListData(mSearchedList);
                        return;
                    }
                } else if (s.length() > 0) {
                    searchStr = mEdtFilemanageSearchInput.getText().toString().trim();
                    mSearchedList.clear();
                    /**当输入框发生变化的时候 进行数据查找及过滤**/
                    onChangeSearchFiles(searchStr);
                }
            }
        });
    }

    /**
     * 查找结果数据过滤
     */
    private void onChangeSearchFiles(String text) {
        // Both sides are lower-cased, so the match ignores case: "IMG" finds a file named
        // "img_01.jpg".
        String lowerCase = text.toLowerCase();
        // Outside an advanced search, the remembered time bounds are blanked.
        if (!isADVSearch) {
            //不是通过高级搜索 进入的数据
            searchStartTime = "";
            searchEndTime = "";
        }
        // The null check on originList also stops the advanced branch, even though that branch
        // reads only chanageSearchFiles.
        if (originList == null) {
            L.e("recodeFiles == null");
            return;
        }
        if (isFromSeniorSearch) {
            // The only caller passes trimmed, non-blank text, so this reload runs only if the
            // method is called with an empty string.
            if ("".equals(lowerCase)) {
                presenter.reloadData(chanageSearchFiles);
            }
            for (RecodeFile o : chanageSearchFiles) {
                String name = o.getStrFileName().toLowerCase();
                if (name.contains(lowerCase)) {
                    mSearchedList.add(o);
                }
            }
        } else {
            for (RecodeFile o : originList) {
                String name = o.getStrFileName().toLowerCase();
                if (name.contains(lowerCase)) {
                    mSearchedList.add(o);
                }
            }
        }
        // Results are published even when nothing matched, so a query that finds nothing empties
        // the list on screen.
        updateListData(mSearchedList);
    }

    @Override
    public void onClickChangeSelectStatus(boolean isSelect) {

    }

    /**
     * 更新界面数据
     */
    public void updateListData(List<RecodeFile> recodeFiles) {
        // Posts to the UI thread because callers include the Rx filter steps, which run before
        // observeOn and so on the new background thread. After each update the adapter is attached
        // again and its groups are expanded. The runnable reads recodeFiles when it runs, so
        // changes made to that list after posting are what get shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.reloadData(recodeFiles);
                mListViewAdapter.update(recodeFiles);
                mListView.setAdapter(mListViewAdapter);
                mListViewAdapter.openGroup(mListView);
            }
        });
    }

    @Override
    protected void loadData() {
        // Snapshot of all hosts that getHostByChannelId scans to map a channel id to its host.
        mHosts = BusinessController.getInstance().getAllHosts();
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void onDetach() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_mmsearch_activity;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRlFilemanageUpSeach = (TextView) findViewById(R.id.rl_filemanage_up_seach);

        mRlFilemanageSearch = (RelativeLayout) findViewById(R.id.rl_filemanage_search);

        mEdtFilemanageSearchInput = (EditText) findViewById(R.id.edt_filemanage_search_input);

        mImgFilemanageSearchDelete = (ImageView) findViewById(R.id.img_filemanage_search_delete);

        mRlSearchCancel = (RelativeLayout) findViewById(R.id.rl_search_cancel);

        mListView = (ExpandableListView) findViewById(R.id.listView);

        mLlFileNoData = (LinearLayout) findViewById(R.id.ll_file_no_data);


        //高级搜索
        rxClick(mRlFilemanageUpSeach, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                closeSoftKeyBoard();
                clearNormalSearch();
                Intent intent = new Intent(MMSearchActivityActivity.this, MMAdvancedSearchActivity.class);
                startActivityForResult(intent, INTENT_TO_SEARCH);
            }
        });
        //取消
        rxClick(mRlSearchCancel, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                isFromSeniorSearch = false;
                mEdtFilemanageSearchInput.setText("");
                mSearchedList.clear();
                mListViewAdapter.update(mSearchedList);
                mListView.setAdapter(mListViewAdapter);
                mListViewAdapter.openGroup(mListView);
                closeSoftKeyBoard();
                presenter.getAllFile();
            }
        });

        // The hint depends on the album page: page 0 gets the picture hint and any other page gets
        // the video hint.
        int selectPagePosition = MMAlbumActivity.selectPagePosition;
        mEdtFilemanageSearchInput.setHint(StringUtils.getString(selectPagePosition == 0 ? R.string.mm_album_search_picture_hint : R.string.mm_filemanage_search_video_hint));
    }

    /**
     * 收起软键盘
     */
    public void closeSoftKeyBoard() {
        // Uses the search field's window token, so the field must already be bound.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdtFilemanageSearchInput.getWindowToken(), 0);
    }

    /**
     * 清空本地查找数据
     */
    public void clearNormalSearch() {
        // The null guard covers calls made before initView has bound the field. Setting the text
        // to empty also runs the text watcher's blank-input path.
        if (mEdtFilemanageSearchInput != null) {
            mEdtFilemanageSearchInput.setText("");
            mSearchedList.clear();
            mListViewAdapter.update(mSearchedList);
            mListView.setAdapter(mListViewAdapter);
            mListViewAdapter.openGroup(mListView);
            closeSoftKeyBoard();
        }
    }

    /**
     * Accumulator shared by both advanced-search pipelines. Their first flatMap appends to it and
     * the filter step checks this same object, so it is cleared before each run; otherwise results
     * from earlier runs would remain.
     */
    private List<RecodeFile> files = new ArrayList<>();

    /**
     * 处理 activity 返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The advanced search screen must finish with result code 2. Otherwise its result is
        // ignored.
        if (requestCode == INTENT_TO_SEARCH && resultCode == 2) {
            // Start time, end time and the selected host captions come back as extras; the
            // parameters are stored so a later refresh can repeat the query.
            Bundle resultData = data.getExtras();
            mStartTime = resultData.getString("startTime");
            mEndTime = resultData.getString("endTime");
            mHostInfo = (String[]) resultData.getSerializable("hostInfo");
            if (files!=null){
                files.clear();
            }
            onHighLevelSearchResult(mStartTime, mEndTime, mHostInfo);
        }
        //从图片详情返回时，按需刷新数据
        if (requestCode == INTENT_TO_SHOW_IMAGE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // If no data comes back, the previous mIsNeedRefresh value is kept.
                    mIsNeedRefresh = data.getBooleanExtra("isNeedRefresh", false);
                }
                if (mIsNeedRefresh) {
                    // After an advanced search, the stored query is run again so the list reflects
                    // refreshed data; otherwise the current text-filter result is redrawn as it
                    // is.
                    if (isFromSeniorSearch){
                        if (files!=null){
                            files.clear();
                        }
                        presenter.getSeniorSearch(mStartTime, mEndTime, mHostInfo)//调用presenter方法进行高级查找
                                .flatMap(new Function<List<RecodeFile>, ObservableSource<List<RecodeFile>>>() {
                                    @Override
                                    public ObservableSource<List<RecodeFile>> apply(List<RecodeFile> recodeFiles) throws Exception {
                                        //过滤数据
                                        LogUtils.d(recodeFiles);
                                        // Page 0 keeps only files whose iFileType is 1, and every
                                        // other page keeps the rest. For example, types [1, 2, 1]
                                        // give two files on page 0 and one on any other page.
                                        if (MMAlbumActivity.selectPagePosition==0){
                                            for (RecodeFile r :recodeFiles){
                                                if (r.getiFileType() == 1){
                                                    files.add(r);
                                                }
                                            }
                                        }else {
                                            for (RecodeFile r :recodeFiles){
                                                if (r.getiFileType() != 1){
                                                    files.add(r);
                                                }
                                            }
                                        }
                                        //Rx转化数据
                                        return Observable.just(files);
                                    }
                                })
                                .filter(new Predicate<List<RecodeFile>>() {
                                    @Override
                                    public boolean test(List<RecodeFile> data) throws Exception {
                                        // An empty accumulation shows the no-data toast, clears
                                        // the list and drops the emission, so onNext is skipped.
                                        // The source still completes, so onComplete hides the
                                        // progress dialog.
                                        if (files != null) {
                                            if (files.size() == 0) {
                                                ToastUtils.showShort(StringUtils.getString(R.string.mm_device_file_manage_no_data));
                                                updateListData(files);
                                                return false;
                                            }
                                            return true;
                                        }
                                        return false;
                                    }
                                })

                                .flatMap(new Function<List<RecodeFile>, Observable<ArrayList<RecodeFile>>>() {
                                    @Override
                                    public Observable<ArrayList<RecodeFile>> apply(List<RecodeFile> recodeFiles) throws Exception {
                                        // Keeps a file only if its channel belongs to a known host
                                        // whose caption matches one of the stored names. Files on
                                        // channels with no matching host are skipped. This local
                                        // list shadows the static field of the same name.
                                        ArrayList<RecodeFile> mSearchedList = new ArrayList<>();
                                        for (RecodeFile re : recodeFiles) {
                                            String channelId = re.getStrChannelId();
                                            Host mHost = getHostByChannelId(channelId);
                                            if (mHost == null) {
                                                continue;
                                            }
                                            for (String mHostName : mHostInfo) {
                                                if (mHost.getStrCaption().equals(mHostName)) {
                                                    mSearchedList.add(re);
                                                    break;
                                                }
                                            }
                                        }
                                        return Observable.just(mSearchedList);
                                    }
                                })

                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<List<RecodeFile>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        showMyProgressDialog();
                                    }

                                    @Override
                                    public void onNext(List<RecodeFile> recodeFiles) {
                                        // Stores the result in the static list and in the private
                                        // copy, then sets isFromSeniorSearch so that later typing
                                        // filters this copy.
                                        mSearchedList = recodeFiles;
                                        chanageSearchFiles.clear();
                                        chanageSearchFiles.addAll(recodeFiles);
                                        updateListData(chanageSearchFiles);
                                        isFromSeniorSearch = true;
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Any error in the chain is reported to the user as "no
                                        // data", after the progress dialog is hidden.
                                        hiddenProgressDialog();
                                        ToastUtils.showShort(StringUtils.getString(R.string.mm_device_file_manage_no_data));
                                    }

                                    @Override
                                    public void onComplete() {
                                        hiddenProgressDialog();
                                    }
                                });
                    }else {
                        updateListData(mSearchedList);
                    }
                }
            }
        }
    }

    /**
     * 高级搜索方法
     */
    private void onHighLevelSearchResult(String startTime, String endTime, String[] hostInfo) {
        // Validation runs before any query, and isADVSearch is set to true even when validation
        // fails. getCurrentTime returning true rejects the time range.
        closeSoftKeyBoard(); //关闭掉键盘
        isADVSearch = true;
        if (presenter.getCurrentTime(startTime, endTime)) { //时间校验未通过时提示错误
            T.showShort(MMSearchActivityActivity.this, getResources().getString(R.string.mm_filemanage_time_error));
        } else if (hostInfo == null || hostInfo.length == 0) { //未选择设备时提示选择设备
            T.showShort(MMSearchActivityActivity.this, getResources().getString(R.string.mm_filemanage_select_device_please));
        } else { //进行高级查找
            // The presenter is queried with this fixed one-element array rather than hostInfo;
            // narrowing to the chosen hosts happens locally in the second flatMap.
            String[] mHosts = {"_"};
            presenter.getSeniorSearch(startTime, endTime, mHosts)//调用presenter方法进行高级查找
                    .flatMap(new Function<List<RecodeFile>, ObservableSource<List<RecodeFile>>>() {
                        @Override
                        public ObservableSource<List<RecodeFile>> apply(List<RecodeFile> recodeFiles) throws Exception {
                            //过滤数据
                            LogUtils.d(recodeFiles);
                            // Same page-dependent type split as the refresh pipeline, appending
                            // into the shared files list that onActivityResult cleared just before
                            // this call.
                            if (MMAlbumActivity.selectPagePosition==0){
                               for (RecodeFile r :recodeFiles){
                                   if (r.getiFileType() == 1){
                                       files.add(r);
                                   }
                               }
                            }else {
                                for (RecodeFile r :recodeFiles){
                                    if (r.getiFileType() != 1){
                                        files.add(r);
                                    }
                                }
                            }
                            //Rx转化数据
                            return Observable.just(files);
                        }
                    })
                    .filter(new Predicate<List<RecodeFile>>() {
                        @Override
                        public boolean test(List<RecodeFile> data) throws Exception {
                            // An empty result ends the chain here with a toast and an empty list;
                            // onNext does not run and isFromSeniorSearch keeps its previous value.
                            if (files != null) {
                                if (files.size() == 0) {
                                    ToastUtils.showShort(StringUtils.getString(R.string.mm_device_file_manage_no_data));
                                    updateListData(files);
                                    return false;
                                }
                                return true;
                            }
                            return false;
                        }
                    })

                    .flatMap(new Function<List<RecodeFile>, Observable<ArrayList<RecodeFile>>>() {
                        @Override
                        public Observable<ArrayList<RecodeFile>> apply(List<RecodeFile> recodeFiles) throws Exception {
                            ArrayList<RecodeFile> mSearchedList = new ArrayList<>();
                            for (RecodeFile re : recodeFiles) {
                                String channelId = re.getStrChannelId();
                                Host mHost = getHostByChannelId(channelId);
                                if (mHost == null) {
                                    continue;
                                }
                                // For example, with hostInfo {"A", "B"}, a file on a channel of
                                // the host captioned B is kept and one on a host captioned C is
                                // dropped; the break stops a file from being added twice.
                                for (String mHostName : hostInfo) {
                                    if (mHost.getStrCaption().equals(mHostName)) {
                                        mSearchedList.add(re);
                                        break;
                                    }
                                }
                            }
                            return Observable.just(mSearchedList);
                        }
                    })

                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<RecodeFile>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            showMyProgressDialog();
                        }

                        @Override
                        public void onNext(List<RecodeFile> recodeFiles) {
                            LogUtils.d(recodeFiles.size());
                            // The static list is replaced rather than filled, and
                            // chanageSearchFiles gets its own copy, so later text filtering can
                            // clear mSearchedList without losing the advanced result.
                            mSearchedList = recodeFiles;
                            chanageSearchFiles.clear();
                            chanageSearchFiles.addAll(recodeFiles);
                            updateListData(mSearchedList);
                            isFromSeniorSearch = true;
                        }

                        @Override
                        public void onError(Throwable e) {
                            hiddenProgressDialog();
                            ToastUtils.showShort(StringUtils.getString(R.string.mm_device_file_manage_no_data));
                        }

                        @Override
                        public void onComplete() {
                          hiddenProgressDialog();
                        }
                    });
        }
    }

    /**
     * 根据通道标识找到对应 Host 信息
     */
    public Host getHostByChannelId(String mChannelId) {
        // Scans every channel of every host and returns the first host that owns a channel whose
        // id equals mChannelId. It returns null when hosts were not loaded or nothing matches, so
        // each lookup costs hosts times channels comparisons.
        List<Host> hosts = mHosts;
        if (hosts == null || hosts.size() == 0) {
            L.e("hosts == null || hosts.size() == 0");
            return null;
        }
        for (Host host : hosts) {
            List<Channel> channels = host.getChannels();
            for (Channel chl : channels) {
                if (chl.getStrId().equals(mChannelId)) {
                    return host;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key finishes the screen, returning RESULT_OK with the
        // refresh flag. Every other key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("isNeedRefresh", mIsNeedRefresh);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Gives the same result as the back-key path: RESULT_OK with the current refresh flag, then
     * finish.
     */
    public void onFinish(View view) {
        Intent intent = new Intent();
        intent.putExtra("isNeedRefresh", mIsNeedRefresh);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 查看文件
     */
    @Override
    public void onClickRecodeFileDetails(int position) {
        // Only the clicked position and two flags go into the intent. The details screen's answer
        // comes back under INTENT_TO_SHOW_IMAGE and may ask for a refresh.
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putInt("index", position);
        data.putBoolean("isFromSearch", true);
        data.putInt("tag", 1);
        intent.putExtras(data);
        intent.setClass(this, MMImageDetailsActivity.class);
        startActivityForResult(intent, INTENT_TO_SHOW_IMAGE);
    }

    @Override
    public void onLongClickRecodeFile() {

    }

    @Override
    public void onClickChangeDeleteStatus(boolean isReIndex) {

    }

    @Override
    public void getRecordFileSuccess(List<RecodeFile> recodeFiles) {
      // Replaces the source for the plain text search, so the next non-blank input filters this
      // new list unless an advanced search is active.
      originList =recodeFiles;
    }
}
