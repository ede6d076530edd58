package com.samsung.android.voicerecognition;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recognition result as the recognition service sends it to its client ({@code onDone_NLU_}).
 */
public class RecoResult implements Parcelable {
    public static final Creator<RecoResult> CREATOR = new Creator<RecoResult>() {
        public RecoResult createFromParcel(Parcel in) {
            return new RecoResult();
        }

        public RecoResult[] newArray(int size) {
            return new RecoResult[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
