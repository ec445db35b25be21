/*
 * Loads the album's record files off the main thread, renames each after its host and channel, and
 * splits them into photo and video lists that keep only entries whose local file exists. Results
 * are observed on the main thread, where the view is told to refresh and then reads the lists
 * through getPhotoFiles and getVideoFiles. deleteItems deletes the chosen files the same way and
 * then reloads. Each subscription shows progress on start, hides it on completion or error, and is
 * held in one CompositeDisposable that onDetach clears.
 */
package com.mobile.widget.easy7.album.album.presenter;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.album.album.contract.MMAlbumContract;
import com.mobile.widget.easy7.album.album.model.MMAlbumModel;
import com.mobile.widget.easy7.album.bean.ShareType;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MMAlbumPresenter implements MMAlbumContract.MMAlbumPresenter {

    /**
     * Host cache filled on the first getAllFile and reused afterwards; reloadData fetches its own
     * list on each call instead of reading this field.
     */
    private List<Host> listHost;

    private MMAlbumContract.MMAlbumView mView;
    private MMAlbumContract.MMAlbumModel model;
    private Context mContext;

    /**
     * Files whose type equals this go to the photo list; every other type value is treated as a
     * video.
     */
    private final int PIC = 1 ;

    /**
     * Replaced with new lists on the worker thread during each load, and null until the first load
     * reaches its filtering step.
     */
    private ArrayList<RecodeFile> files;
    private ArrayList<RecodeFile> videos;

    private Timer mTimer;

    /**
     * clear() disposes the current subscriptions but, unlike dispose(), keeps the container
     * usable, so the presenter can load again after onDetach.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public MMAlbumPresenter(MMAlbumContract.MMAlbumView mView, Context context) {
        this.mView = mView;
        model = new MMAlbumModel(this);
        this.mContext = context;
    }

    /**
     * onDetach does not null mView, so this stays true for a presenter built with a non-null view.
     */
    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void onDetach() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mDisposables.clear();
    }



    /**
     * 获取文件显示信息
     *
     * @param list
     */
    public void reloadData(List<RecodeFile> list) {
        // A null list leaves everything unchanged; null files, hosts and channels are skipped
        // below.
        if (list == null) {
            return;
        }

        List<Host> listHost = model.getAllHostList(mContext);
        for (RecodeFile recodeFile : list) {
            if (recodeFile == null) {
                continue;
            }
            boolean isFound = false;
            for (Host host : listHost) {
                if (host == null) {
                    continue;
                }
                for (Channel channel : host.getChannels()) {
                    if (channel == null) {
                        continue;
                    }

                    // The first channel whose id matches names the file. For example, host caption
                    // Gate, channel Cam1 and start time 10:00 give Gate-Cam1(10:00). Files with no
                    // matching channel keep their current name.
                    if (recodeFile.getStrChannelId().equals(channel.getStrId())) {
                        String strFileName = host.getStrCaption() + "-" + channel.getStrCaption() + "(" + recodeFile.getStrStartTime() + ")";
                        recodeFile.setStrFileName(strFileName);
                        isFound = true;
                        break;
                    }
                }
                if (isFound) {
                    break;
                }
            }
        }
    }


    @Override
    public void deleteItems(final List<RecodeFile> selectList) {
        // Deletions run one after another on a new thread. An id that does not parse as an int
        // throws, which skips the rest, keeps earlier deletions and goes to onError without a
        // reload.
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                for (RecodeFile file : selectList) {
                    Log.e("tag", "subscribe: " + file.getStrId());
                    int result = model.deleteFile(Integer.parseInt(file.getStrId()));
                    // The model's result code is only logged, so a failed delete still counts as
                    // done.
                    Log.e("tag", "subscribe: " + result);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        // onSubscribe runs on the calling thread before the work starts, so the
                        // dialog appears immediately.
                        mView.showMyProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        mView.hiddenProgressDialog();
                        // Rebuilds both lists from the stored records; this shows the dialog
                        // again.
                        getAllFile();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hiddenProgressDialog();
                    }
                });

    }


    @Override
    public void getAllFile() {
        Observable.create(new ObservableOnSubscribe<List<RecodeFile>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RecodeFile>> emitter) throws Exception {
                if (listHost == null) {
                    listHost = model.getAllHostList(mView.getContext());
                }

                // RxJava rejects null items, so a null result here ends in onError, which hides
                // the dialog without telling the view.
                List<RecodeFile> list = model.getAllFile();
                emitter.onNext(list);
                emitter.onComplete();
            }
        }).flatMap(new Function<List<RecodeFile>, ObservableSource<List<RecodeFile>>>() {
            @Override
            public ObservableSource<List<RecodeFile>> apply(List<RecodeFile> list) throws Exception {
                // Names are set in place before filtering, so both lists carry the host-channel
                // names.
                reloadData(list);

                files = new ArrayList<>();
                videos = new ArrayList<>() ;

                // 只保留本地文件存在的图片和录像
                for (RecodeFile file : list) {
                    File picFile ;
                    if (file.getiFileType() == PIC) {
                        picFile = FileUtils.getFileByPath(file.getStrImage());
                        // Photos are checked by their image path and all other types by their save
                        // path. A null or empty path, or a file missing on disk, drops the entry.
                        if (file.getStrImage() != null && !"".equals(file.getStrImage()) && picFile != null && picFile.exists()) {
                            files.add(file) ;
                        }
                    } else {
                        picFile = FileUtils.getFileByPath(file.getStrSavePath());
                        if (file.getStrSavePath() != null && !"".equals(file.getStrSavePath()) && picFile != null && picFile.exists()) {
                            videos.add(file) ;
                        }
                    }
                }

                // Emits the full unfiltered list; the observer ignores it and the view pulls the
                // filtered lists instead.
                return Observable.just(list);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<RecodeFile>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        mView.showMyProgressDialog();
                    }

                    @Override
                    public void onNext(List<RecodeFile> recodeFiles) {
                        // Runs on the main thread after files and videos have been rebuilt;
                        // onComplete then hides the dialog.
                        mView.getRecordFileSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hiddenProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        mView.hiddenProgressDialog();
                    }
                });
    }

    @Override
    public List<ShareType> getShareTypes() {
        // Always two fresh, unselected entries: oid 0 named for pictures and oid 1 named for
        // videos.
        List<ShareType> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ShareType shareType = new ShareType();
            shareType.setOid(String.valueOf(i));
            shareType.setSelect(false);
            if (i == 0) {
                shareType.setName(mView.getContext().getResources().getString(R.string.mm_filemanage_picture));
            } else {
                shareType.setName(mView.getContext().getResources().getString(R.string.mm_filemanage_video));
            }
            list.add(shareType);
        }
        return list;
    }

    @Override
    public ArrayList<RecodeFile> getPhotoFiles() {
        // Returns the live list, not a copy, and null before the first load.
        return files;
    }

    @Override
    public ArrayList<RecodeFile> getVideoFiles() {
        return videos ;
    }
}
