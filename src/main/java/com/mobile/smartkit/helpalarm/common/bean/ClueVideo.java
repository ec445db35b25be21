package com.mobile.smartkit.helpalarm.common.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A clue video of a help alarm: its address, its name and the first frame shown as its poster.
 * The poster is made on the device, not read from the platform's JSON (Gson cannot build a Bitmap).
 */
public class ClueVideo implements Parcelable {
    private String videoUrl;
    private String videoName;
    private transient Bitmap bitmap;

    public ClueVideo() {
    }

    protected ClueVideo(Parcel in) {
        videoUrl = in.readString();
        videoName = in.readString();
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Creator<ClueVideo> CREATOR = new Creator<ClueVideo>() {
        @Override
        public ClueVideo createFromParcel(Parcel in) {
            return new ClueVideo(in);
        }

        @Override
        public ClueVideo[] newArray(int size) {
            return new ClueVideo[size];
        }
    };

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoUrl);
        dest.writeString(videoName);
        dest.writeParcelable(bitmap, flags);
    }
}
