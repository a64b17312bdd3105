/*
 * Carries a registration between processes as a Parcel. The protected constructor reads the six
 * fields in exactly the order writeToParcel writes them: five strings, then the int. CREATOR is
 * what the binder uses to rebuild the object on the receiving side.
 */
package com.garravel.android.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A registration between this app (client) and the mail client (agent): who is who, and whether
 * it answers a registration (isResponse = 1).
 */
public class RegisterRequest implements Parcelable {
    public String clientName;
    public String agentPackageName;
    public String agentServiceClassName;
    public String clientPackageName;
    public String clientServiceClassName;
    public int isResponse;

    public RegisterRequest() {
    }

    /**
     * The read order must match writeToParcel. A field added at one position but not the other
     * shifts every later read, so the strings land in the wrong fields.
     */
    protected RegisterRequest(Parcel in) {
        clientName = in.readString();
        agentPackageName = in.readString();
        agentServiceClassName = in.readString();
        clientPackageName = in.readString();
        clientServiceClassName = in.readString();
        isResponse = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientName);
        dest.writeString(agentPackageName);
        dest.writeString(agentServiceClassName);
        dest.writeString(clientPackageName);
        dest.writeString(clientServiceClassName);
        dest.writeInt(isResponse);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public static final Creator<RegisterRequest> CREATOR = new Creator<RegisterRequest>() {
        @Override
        public RegisterRequest createFromParcel(Parcel in) {
            return new RegisterRequest(in);
        }

        @Override
        public RegisterRequest[] newArray(int size) {
            return new RegisterRequest[size];
        }
    };
}
