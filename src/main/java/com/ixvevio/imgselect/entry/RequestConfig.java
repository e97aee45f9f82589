/*
 * Carries the media picker's request options across a Parcel. The six flags go as one boolean
 * array, then the count and the media kind go as ints. The Parcel constructor reads them back in
 * that same order.
 */
package com.ixvevio.imgselect.entry;

import android.os.Parcel;
import android.os.Parcelable;

/** What a caller asks the media picker for; travels in the "key_config" extra. */
public class RequestConfig implements Parcelable {
    public boolean isSingle;
    public boolean useCamera;
    public boolean onlyTakePhoto;
    public boolean isCrop;
    public boolean isChkNum;
    public boolean canPreview;
    public int maxSelectCount;
    /** 0 images, 1 videos, 2 both. */
    public int isVedio;

    public RequestConfig() {
    }

    public RequestConfig(Parcel in) {
        // The array length must match the six entries that writeToParcel writes, because
        // readBooleanArray fills a buffer of the written length.
        boolean[] flags = new boolean[6];
        in.readBooleanArray(flags);
        isSingle = flags[0];
        useCamera = flags[1];
        onlyTakePhoto = flags[2];
        isCrop = flags[3];
        isChkNum = flags[4];
        canPreview = flags[5];
        maxSelectCount = in.readInt();
        isVedio = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order fixes each flag's slot when it is read back, so adding a flag means changing
        // both sides and the array size.
        out.writeBooleanArray(new boolean[]{isSingle, useCamera, onlyTakePhoto, isCrop, isChkNum, canPreview});
        out.writeInt(maxSelectCount);
        out.writeInt(isVedio);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RequestConfig> CREATOR = new Creator<RequestConfig>() {
        @Override
        public RequestConfig createFromParcel(Parcel in) {
            return new RequestConfig(in);
        }

        @Override
        public RequestConfig[] newArray(int size) {
            return new RequestConfig[size];
        }
    };
}
