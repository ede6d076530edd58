/*
 * Holds one service-status flag that can be copied with clone and sent between processes as a
 * Parcel, where it travels as a single int.
 */
package com.samsung.commonimsinterface.imscommon;

import android.os.Parcel;
import android.os.Parcelable;

public class IMSAPCSInfo implements Parcelable, Cloneable {
    
    private boolean mServiceStatus;
    
    public IMSAPCSInfo() {
        initialize();
    }
    
    public IMSAPCSInfo(Parcel in) {
        // Only 1 reads back as true; any other int, such as 0 or 2, gives false, matching the 1/0
        // that writeToParcel writes.
        this.mServiceStatus = (1 == in.readInt()) ? true : false;
    }

    public IMSAPCSInfo(boolean mServiceStatus) {
        this.mServiceStatus = mServiceStatus;
    }

    private final void initialize() {
        mServiceStatus = false;
    }

    public void setServiceStatus(boolean status) {
        this.mServiceStatus = status;
    }
    
    public boolean getServiceStatus() {
        return mServiceStatus;
    }
    
    public IMSAPCSInfo clone() throws CloneNotSupportedException {
        // The field-by-field copy from Object.clone is enough because the only state is a
        // primitive boolean.
        IMSAPCSInfo profile = (IMSAPCSInfo)super.clone();
        return profile;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeInt(mServiceStatus ? 1 : 0);
    }

    /**
     * Rebuilds instances through the Parcel constructor, so its reads must stay in the same order
     * as writeToParcel's writes.
     */
    public static final Parcelable.Creator<IMSAPCSInfo> CREATOR = new Parcelable.Creator<IMSAPCSInfo>() {
        @Override
        public IMSAPCSInfo createFromParcel(Parcel source) {
            return new IMSAPCSInfo(source);
        }

        @Override
        public IMSAPCSInfo[] newArray(int size) {
            return new IMSAPCSInfo[size];
        }
    };
}
