package com.garravel.android.aidl;

/**
 * The registration command: this app's RegisterRequest for the mail client.
 */
public class CommandRegister extends CommandBase {
    private final RegisterRequest mRequest;

    public CommandRegister(RegisterRequest request) {
        super(null);
        mRequest = request;
    }

    public RegisterRequest getRequest() {
        return mRequest;
    }
}
