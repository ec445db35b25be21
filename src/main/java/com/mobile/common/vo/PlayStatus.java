package com.mobile.common.vo;

import android.view.SurfaceView;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlayStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    private Host host;
    private Channel channel;
    private int index;
    private int playFd = -1;
    private int ptLogonFd = -1;
    private int getHardPlayFileListfd = -1;
    private int ptGetRecTemplateFd = -1;
    private int ptStorageType;
    private int streamType;
    private int decoderType;
    private int playRate;
    private int stopPlay;
    private boolean play;
    private boolean openSound;
    private boolean recordStatus;
    private boolean talk;
    private SurfaceView surface;
    private Calendar currentPlayTime;
    private Calendar fileStartTimeTem;
    private Calendar fileEndTimeTem;
    private List<HardPlayFile> allHardPlayFiles = new ArrayList<HardPlayFile>();
    private List<SearchFileTime> searchFileTimeList = new ArrayList<SearchFileTime>();

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPlayFd() {
        return playFd;
    }

    public void setPlayFd(int playFd) {
        this.playFd = playFd;
    }

    public int getPtLogonFd() {
        return ptLogonFd;
    }

    public int getGetHardPlayFileListfd() {
        return getHardPlayFileListfd;
    }

    public void setGetHardPlayFileListfd(int getHardPlayFileListfd) {
        this.getHardPlayFileListfd = getHardPlayFileListfd;
    }

    public int getPtGetRecTemplateFd() {
        return ptGetRecTemplateFd;
    }

    public void setPtGetRecTemplateFd(int ptGetRecTemplateFd) {
        this.ptGetRecTemplateFd = ptGetRecTemplateFd;
    }

    public int getPtStorageType() {
        return ptStorageType;
    }

    public void setPtStorageType(int ptStorageType) {
        this.ptStorageType = ptStorageType;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getDecoderType() {
        return decoderType;
    }

    public void setDecoderType(int decoderType) {
        this.decoderType = decoderType;
    }

    public int getPlayRate() {
        return playRate;
    }

    public void setPlayRate(int playRate) {
        this.playRate = playRate;
    }

    public int getStopPlay() {
        return stopPlay;
    }

    public void setStopPlay(int stopPlay) {
        this.stopPlay = stopPlay;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isOpenSound() {
        return openSound;
    }

    public void setOpenSound(boolean openSound) {
        this.openSound = openSound;
    }

    public boolean isRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(boolean recordStatus) {
        this.recordStatus = recordStatus;
    }

    public boolean isTalk() {
        return talk;
    }

    public void setTalk(boolean talk) {
        this.talk = talk;
    }

    public SurfaceView getSurface() {
        return surface;
    }

    public void setSurface(SurfaceView surface) {
        this.surface = surface;
    }

    public Calendar getCurrentPlayTime() {
        return currentPlayTime;
    }

    public void setCurrentPlayTime(Calendar currentPlayTime) {
        this.currentPlayTime = currentPlayTime;
    }

    public Calendar getFileStartTimeTem() {
        return fileStartTimeTem;
    }

    public void setFileStartTimeTem(Calendar fileStartTimeTem) {
        this.fileStartTimeTem = fileStartTimeTem;
    }

    public Calendar getFileEndTimeTem() {
        return fileEndTimeTem;
    }

    public void setFileEndTimeTem(Calendar fileEndTimeTem) {
        this.fileEndTimeTem = fileEndTimeTem;
    }

    public List<HardPlayFile> getAllHardPlayFiles() {
        return allHardPlayFiles;
    }

    public List<SearchFileTime> getSearchFileTimeList() {
        return searchFileTimeList;
    }
}
