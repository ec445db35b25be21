/*
 * Loads recorded files for the album search screen and hands them to the view. getAllFile fetches
 * every record file on a new thread and drops an empty result. It renames each file after its host
 * and channel through reloadData, keeps only the files for the album page in
 * MMAlbumActivity.selectPagePosition, and delivers them on the Android main thread while a
 * progress dialog is shown. getSeniorSearch runs a time-and-host search through the model, and
 * getCurrentTime checks that a start time is not after an end time.
 */
package com.mobile.widget.easy7.album.search.presenter;

import android.content.Context;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.widget.easy7.album.album.view.MMAlbumActivity;
import com.mobile.widget.easy7.album.search.contract.MMSearchActivityContract;
import com.mobile.widget.easy7.album.search.model.MMSearchActivityModel;
import com.mobile.wiget.business.BusinessController;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MMSearchActivityPresenter implements MMSearchActivityContract.MMSearchActivityPresenter {
    private MMSearchActivityContract.MMSearchActivityView mView;
    private MMSearchActivityModel model;
    private Context mContext;
    /**
     * Last full list loaded by getAllFile, replaced on each call and assigned on the worker
     * thread.
     */
    private ArrayList<RecodeFile> recodeFiles;
    /**
     * Hosts cached on the first getAllFile call and not refreshed afterwards; reloadData fetches
     * its own host list instead.
     */
    private List<Host> listHost;

    public MMSearchActivityPresenter(MMSearchActivityContract.MMSearchActivityView mView, Context mContext) {
        this.mView = mView;
        this.model = new MMSearchActivityModel();
        this.mContext = mContext;
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void getAllFile() {
        // Reloads the record files from the device layer into the recodeFiles field and emits them.
        // The host list is fetched on the worker thread.
        Observable.create(new ObservableOnSubscribe<List<RecodeFile>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RecodeFile>> emitter) throws Exception {
                // Fetched only once per presenter, so later calls reuse the cached hosts.
                if (listHost == null){
                    listHost = BusinessController.getInstance().getAllHosts();
                }
                recodeFiles = model.getAllRecordFiles();
                emitter.onNext(recodeFiles);
                emitter.onComplete();
            }
        }).filter(new Predicate<List<RecodeFile>>() {
            @Override
            public boolean test(List<RecodeFile> list) throws Exception {
                // An empty list is dropped, so the view gets no onNext call, but onComplete still
                // hides the progress dialog.
                if (list == null || list.size() == 0){
                    return false;
                }else {
                    return true;
                }
            }
        }).flatMap(new Function<List<RecodeFile>, ObservableSource<List<RecodeFile>>>() {
            @Override
            public ObservableSource<List<RecodeFile>> apply(List<RecodeFile> recodeFiles) throws Exception {
                // Renaming runs on the full list before the page filter, and the recodeFiles field
                // refers to the same file objects, so it also carries the new names.
                reloadData(recodeFiles);
                List<RecodeFile> allRecordFile = new ArrayList<>();
                for (RecodeFile recodeFile : recodeFiles) {
                    // Type 1 files belong to page 0 and all other types to page 1. For example,
                    // with page 1 selected, two type 1 files and one type 2 file yield just the
                    // type 2 file.
                    if (recodeFile.getiFileType() == 1) {
                        if (MMAlbumActivity.selectPagePosition == 0) {
                            allRecordFile.add(recodeFile);
                        }
                    } else {
                        if (MMAlbumActivity.selectPagePosition == 1) {
                            allRecordFile.add(recodeFile);
                        }
                    }
                }
                return Observable.just(allRecordFile);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<RecodeFile>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the thread that called getAllFile, before any
                        // loading starts.
                        mView.showMyProgressDialog();
                    }

                    @Override
                    public void onNext(List<RecodeFile> value) {
                        mView.getRecordFileSuccess(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A loading error only hides the dialog, and the view receives no list.
                        mView.hiddenProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        mView.hiddenProgressDialog();
                    }
                });
    }

    @Override
    public Observable<ArrayList<RecodeFile>> getSeniorSearch(String startTime, String endTime, String[] hostInfo) {
        // The search runs right away on the calling thread, not when the returned Observable is
        // subscribed; subscribers only get the finished list.
        ArrayList<RecodeFile> seniorSearch = model.getSeniorSearch(startTime, endTime, hostInfo);
        return Observable.just(seniorSearch);
    }

    @Override
    public void reloadData(List<RecodeFile> recodeFiles) {
        if (recodeFiles == null){
            return;
        }
        // Hosts are fetched again on every call, separately from the listHost cache.
        List<Host> hosts = model.getAllHostList(mContext);
        for (RecodeFile recodeFile : recodeFiles) {
            if (recodeFile == null){
                continue;
            }
            // When a channel matches, both loops stop, so the first host in list order that owns
            // the channel names the file.
            boolean isFind = false;
            for (Host host : hosts) {
                if (host == null){
                    continue;
                }
                for (Channel channel : host.getChannels()) {
                    if (channel == null){
                        continue;
                    }

                    if (recodeFile.getStrChannelId().equals(channel.getStrId())) {

                        // For host caption Lobby and channel caption CH1, the name becomes
                        // Lobby-CH1(start), where start is the file's start time string.
                        recodeFile.setStrFileName(host.getStrCaption() + "-" + channel.getStrCaption() + "(" + recodeFile.getStrStartTime() + ")");
                        isFind = true;
                        break;
                    }
                }
                if (isFind){
                    break;
                }
            }
        }
    }

    @Override
    public boolean getCurrentTime(String startTime, String endTime) {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread safe.
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date date1= formatter.parse(startTime);
            Date date2= formatter.parse(endTime);
            if (date1.getTime() > date2.getTime()){
                 return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }
}
