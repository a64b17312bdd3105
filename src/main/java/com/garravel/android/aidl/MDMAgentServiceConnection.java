package com.garravel.android.aidl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * Connection to the mail client's agent service that delivers one command: a registration by
 * doRegister, anything else by doCommand. The sender unbinds it before its next command.
 */
public class MDMAgentServiceConnection implements ServiceConnection {
    private final CommandBase mCommand;

    public MDMAgentServiceConnection(CommandBase command) {
        mCommand = command;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        IMDMClientService agent = IMDMClientService.Stub.asInterface(service);
        try {
            if (mCommand instanceof CommandRegister) {
                agent.doRegister(((CommandRegister) mCommand).getRequest());
            } else {
                agent.doCommand(mCommand.getCommandXml());
            }
        } catch (RemoteException e) {
            Log.w("MDMAgentService", e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
