/*
 * Carries only a notice id so that it can be passed in a Bundle; the parcel holds that single int.
 */
package com.ixtalor.sdk.ui.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notice of the notice list, as its detail screen is given it.
 */
public class NoticeList implements Parcelable {

    private final int id;

    public NoticeList(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public int describeContents() {
        // 0, because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel must read back exactly what is written here, in the same order; both
        // sides use one int.
        dest.writeInt(id);
    }

    public static final Creator<NoticeList> CREATOR = new Creator<NoticeList>() {
        @Override
        public NoticeList createFromParcel(Parcel source) {
            return new NoticeList(source.readInt());
        }

        @Override
        public NoticeList[] newArray(int size) {
            return new NoticeList[size];
        }
    };
}
