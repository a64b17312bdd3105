// PENDING(exchange): on connect, hand the command to the mail client's MDMAgentService and unbind.
package com.garravel.android.aidl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection to the mail client's agent service that delivers one command.
 */
public class MDMAgentServiceConnection implements ServiceConnection {
    private final CommandBase mCommand;

    public MDMAgentServiceConnection(CommandBase command) {
        mCommand = command;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
