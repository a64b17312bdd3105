/*
 * Holds the result of a call between processes. It is flattened into a Parcel as the int code
 * followed by the message string, and rebuilt through CREATOR.
 */
package com.garravel.android.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of an MDM integration call: 0 for success, with a message.
 */
public class ServiceResponse implements Parcelable {
    public int code;
    public String message;

    public ServiceResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Reads in the same order writeToParcel writes, code before message; swapping the order on
     * either side breaks decoding.
     */
    protected ServiceResponse(Parcel in) {
        code = in.readInt();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel.
        return 0;
    }

    public static final Creator<ServiceResponse> CREATOR = new Creator<ServiceResponse>() {
        @Override
        public ServiceResponse createFromParcel(Parcel in) {
            return new ServiceResponse(in);
        }

        @Override
        public ServiceResponse[] newArray(int size) {
            return new ServiceResponse[size];
        }
    };
}
