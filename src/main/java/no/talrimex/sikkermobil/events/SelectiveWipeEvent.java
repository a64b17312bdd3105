/*
 * Runs a selective wipe during construction and posts a SelectiveWipe report carrying the
 * resulting status code. performAction removes accounts of type com.android.exchange and wipes
 * external storage, each only when the task asks for it. It folds every result into one flag, so
 * any single failure gives 107000.
 */
package no.talrimex.sikkermobil.events;

import android.accounts.Account;
import android.accounts.AccountManager;

import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.evromex.fmdm.models.response.SelectiveWipeResponse;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.task.Tasks;

/**
 * Wipes what the task names (the Exchange accounts, the SD card) and posts the SelectiveWipe
 * report: 0, or 107000 when an item could not be wiped.
 */
public class SelectiveWipeEvent extends BaseEvent {
    private static final String EXCHANGE_ACCOUNT_TYPE = "com.android.exchange";

    private String mServerKey;
    private String mSessionKey;

    public SelectiveWipeEvent(GetTaskResponse.InnerResponse innerResponse) {
        mServerKey = innerResponse.getServerKey();
        mSessionKey = innerResponse.getSessionKey();
        mConfig.setValue("key_sessionkey", mSessionKey);
        ReportRequest report = new ReportRequest(Tasks.TaskType.SelectiveWipe);
        report.getInnerResponse().getSelectiveWipeReport().setStatusCode(performAction(innerResponse.getSelectiveWipe()));
        mBus.post(report);
    }

    private int performAction(SelectiveWipeResponse wipe) {
        // Starts true, so a task with neither flag set reports 0.
        boolean wiped = true;
        // A null flag counts as false.
        if (Boolean.TRUE.equals(wipe.getExchangeAccounts())) {
            AccountManager accountManager = AccountManager.get(FMDMApplication.getAppContext());
            for (Account account : accountManager.getAccountsByType(EXCHANGE_ACCOUNT_TYPE)) {
                // &= always evaluates its right side, so every account is still removed after an
                // earlier removal fails.
                wiped &= accountManager.removeAccountExplicitly(account);
            }
        }
        if (Boolean.TRUE.equals(wipe.getSdCard())) {
            // External storage is wiped even when account removal already failed.
            wiped &= WipeExternalEvent.wipeExternalStorage();
        }
        return wiped ? 0 : 107000;
    }
}
