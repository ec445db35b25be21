/*
 * Passes a Model through a Parcel by key rather than by content: writeToParcel stores the instance
 * in ModelStorage and writes its int key, and createFromParcel takes that instance back out,
 * removing it, so each key reads back once and then yields null.
 */
package com.mobile.smartkit.helpalarm.common.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 写入Parcel时只写入ModelStorage中的key，读取时按key从ModelStorage取回对象
 */
public class Model implements Parcelable {

    public static final Creator<Model> CREATOR = new Creator<Model>() {
        @Override
        public Model createFromParcel(Parcel parcel) {
            // 这里调用模型管理者存取模型相关数据
            int infoId = parcel.readInt();
            return ModelStorage.getInstance().getModel(infoId);
        }

        @Override
        public Model[] newArray(int size) {
            return new Model[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 这里调用模型管理者保存模型相关数据
        int value = ModelStorage.getInstance().putModel(this);
        dest.writeInt(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
