package com.garravel.android.aidl;

/**
 * An MDM command document for the mail client.
 */
public class CommandBase {
    private final String mCommandXml;

    public CommandBase(String commandXml) {
        mCommandXml = commandXml;
    }

    public String getCommandXml() {
        return mCommandXml;
    }
}
