package no.talrimex.sikkermobil.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.garravel.android.aidl.RegisterRequest;
import com.garravel.android.aidl.TDCommunicationService;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.global.ExchangeSettings;

/**
 * Sets up the Exchange account in the mail client (TouchDown): the app registers with the
 * client's agent service, which then asks this app's TDCommunicationService for the account.
 */
public class NitrodeskExchangeHelper {
    private final ExchangeSettings mSettings;

    public NitrodeskExchangeHelper(ExchangeSettings settings) {
        mSettings = settings;
    }

    /** The mail client is installed, signed by its maker. */
    public static boolean isNitroDeskInstalled() {
        return TDCommunicationService.getTDPackageName(FMDMApplication.getAppContext()) != null;
    }

    /** 0, or 101001 when the server, user name or address is missing. */
    public int validate() {
        return mSettings.verifyParamtersNitroDesk() ? 0 : 101001;
    }

    public boolean needUserInput() {
        return TextUtils.isEmpty(mSettings.mPassword);
    }

    /** Sends the registration to the mail client; the account follows when it asks for it. */
    public int setupAccount() {
        Context context = FMDMApplication.getAppContext();
        RegisterRequest req = new RegisterRequest();
        req.agentPackageName = TDCommunicationService.getTDPackageName(context);
        req.agentServiceClassName = "com.garravel.android.aidl.MDMAgentService";
        req.clientPackageName = context.getPackageName();
        req.clientServiceClassName = "com.garravel.android.aidl.TDCommunicationService";
        req.clientName = "TELENOR";
        req.isResponse = 0;
        TDCommunicationService.sendRegistrationCommand(context, req, mSettings);
        return 0;
    }
}
