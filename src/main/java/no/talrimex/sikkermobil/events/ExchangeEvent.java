/*
 * Applies an Exchange account task when constructed. It copies the account settings from the task
 * and restores the pending setup queue from the "setupExchange" config value. It then sets the
 * account up through setupNative, setupNitroDesk or both, depending on the preferred client. Once
 * the queue has loaded, the constructor posts exactly one ReportRequest with the resulting status.
 * If a helper needs user input, the settings are queued, the queue is saved back as JSON, a
 * notification is pushed and the status is 101003, which also posts a RefreshFromCacheEvent. JSON
 * failures give 101000.
 */
package no.talrimex.sikkermobil.events;

import android.util.Log;

import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.response.ExchangeResponse;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.talrimex.sikkermobil.global.ExchangeQueue;
import no.talrimex.sikkermobil.global.ExchangeSettings;
import no.talrimex.sikkermobil.helpers.NitrodeskExchangeHelper;
import no.talrimex.sikkermobil.helpers.NotificationHelper;
import no.talrimex.sikkermobil.helpers.SamsungExchangeHelper;
import no.talrimex.sikkermobil.helpers.SonyExchangeHelper;
import no.talrimex.sikkermobil.task.Tasks;

import org.json.JSONException;

public class ExchangeEvent extends BaseEvent {

    private String mServer;
    private String mUsername;
    private String mPassword;
    private String mEmailAddress;
    private String mDomain;
    private Integer mPeakSchedule;
    private Integer mOffPeakSchedule;
    private Boolean mUseSSL;
    private Integer mRoaming;
    private Integer mServerPort;
    private String mPeakDays;
    private String mPeakStart;
    private String mPeakEnd;
    private Boolean mContacts;
    private Boolean mCalendar;
    private Boolean mTasks;
    private String mSessionKey;
    /**
     * Any is also used when the task gives no preferred client, as the null check in the
     * constructor shows.
     */
    private ExchangeSettings.PreferredExchangeClient mPreferredClient = ExchangeSettings.PreferredExchangeClient.Any;
    private String mLicenceKey;
    private ExchangeQueue mExchangeQueue;

    public ExchangeEvent(GetTaskResponse.InnerResponse innerResponse) {
        this.mSessionKey = innerResponse.getSessionKey();
        mConfig.setValue("key_sessionkey", mSessionKey);

        ExchangeResponse response = innerResponse.getExchange();
        mPreferredClient = response.getPreferredExchangeClient() == null ? ExchangeSettings.PreferredExchangeClient.Any : response.getPreferredExchangeClient();
        mServer = response.getServer();
        mServerPort = response.getServerPort();
        mUsername = response.getUsername();
        mPassword = response.getPassword();
        mEmailAddress = response.getEmailAddress();
        mDomain = response.getDomain();
        mPeakSchedule = response.getPeakSchedule();
        mOffPeakSchedule = response.getOffPeakSchedule();
        mUseSSL = response.getUseSSL();
        mRoaming = response.getRoaming();
        mPeakDays = response.getPeakDays();
        mPeakStart = response.getPeakStart();
        mPeakEnd = response.getPeakEnd();
        mContacts = response.getContacts();
        mCalendar = response.getCalendar();
        mTasks = response.getTasks();
        mLicenceKey = response.getNitroDeskLicenceKey();

        // Get exchange queue from preferences
        final String setupExchanges = mConfig.getStringValue("setupExchange");
        Tasks.TaskType taskType = Tasks.TaskType.Exchange;

        // If the stored queue cannot be parsed, 101000 is posted and the constructor returns
        // before any setup is tried, so mExchangeQueue stays null.
        try {
            this.mExchangeQueue = new ExchangeQueue(setupExchanges);
        } catch (JSONException ex) {
            if(mLogger != null) {
                mLogger.log(this.getClass(), Log.getStackTraceString(ex));
            }
            mBus.post(new ReportRequest(taskType, 101000));
            return;
        }

        int statusCode;
        if (mPreferredClient == ExchangeSettings.PreferredExchangeClient.Native) {
            // Use the built-in Android exchange api/client
            statusCode = setupNative();
        } else if (mPreferredClient == ExchangeSettings.PreferredExchangeClient.Any){
            // First try building it with the native exchange api/client
            statusCode = setupNative();
            // With Any, a native result of 0 or 101003 is final; any other native result leads to
            // a NitroDesk attempt.
            if (statusCode != 0 && statusCode != 101003) {
                // if no compatible version can be detected
                // - use the Nitrodesk exchange api.
                int tempStatusCode = setupNitroDesk();
                // The NitroDesk result wins only if it succeeded or queued, or if native failed
                // with 101000. Example: native 101007 with NitroDesk 101008 keeps 101007; native
                // 101000 with NitroDesk 101008 reports 101008.
                if(tempStatusCode == 0 || tempStatusCode == 101003 || statusCode == 101000) {
                    statusCode = tempStatusCode;
                }
            }
        } else {
            // Use the Nitrodesk exchange api/client
            statusCode = setupNitroDesk();
        }

        // Posted before the report, so subscribers to RefreshFromCacheEvent see the queued setup
        // first.
        if (statusCode == 101003) {
            mBus.post(new RefreshFromCacheEvent());
        }

        mBus.post(new ReportRequest(taskType, statusCode));
    }

    /**
     * Sets up the account through the nitrodesk api
     * @return StatusCode
     */
    private int setupNitroDesk() {
        // Returns 101008 when NitroDesk is not installed. Otherwise it returns a non-zero result
        // from validate as it is, 101003 when the setup is queued for user input, or the result of
        // setupAccount.
        int statusCode;
        if (NitrodeskExchangeHelper.isNitroDeskInstalled()) {
            // createExchangeSettings builds a new object on each call, so the settings queued
            // below are a separate instance from the ones given to the helper.
            NitrodeskExchangeHelper exchangeHelper = new NitrodeskExchangeHelper(createExchangeSettings());
            statusCode = exchangeHelper.validate();
            if (statusCode == 0) {
                if (exchangeHelper.needUserInput()) {
                    // We need prompt for information before we can finish.
                    // push user notification and add this to the queue
                    this.mExchangeQueue.addSetupExchange(createExchangeSettings());
                    try {
                        // The whole queue is serialized and saved. The status becomes 101003 only
                        // after the save succeeds, and the notification is pushed only after that.
                        this.mConfig.setValue("setupExchange", this.mExchangeQueue.allToJSON());
                        statusCode = 101003;
                        NotificationHelper.pushUserInteractionNotification();
                    } catch (JSONException ex) {
                        // When serialization fails, the settings are still in the in-memory queue
                        // but not in the config, and no notification is pushed.
                        statusCode = 101000;
                    }
                } else {
                    // Setup the account
                    statusCode = exchangeHelper.setupAccount();
                }
            }
        } else {
            // No compatible Nitrodesk api installed
            statusCode = 101008;
        }
        return statusCode;
    }

    /**
     * Sets up the account using the in firmware api.
     * @return StatusCode
     */
    private int setupNative() {
        // Same validate, queue or setup sequence as setupNitroDesk, through whichever vendor
        // helper matches the device. The result is 101008 when that vendor's API is missing and
        // 101007 when neither vendor check matches.
        int statusCode;
        // This branch is tested first, so a device matching both vendor checks always takes it.
        if (SamsungExchangeHelper.isSamsungSigned() || SamsungExchangeHelper.isSamsungELMAvailable()) {
            // Device is Samsung. Check what is available
            if (SamsungExchangeHelper.hasSamsungExchangeApi()) {
                // Construct a helper
                SamsungExchangeHelper exchangeHelper = new SamsungExchangeHelper(createExchangeSettings());
                statusCode = exchangeHelper.validate();
                if (statusCode == 0) {
                    if (exchangeHelper.needUserInput()) {
                        // Add to queue
                        this.mExchangeQueue.addSetupExchange(createExchangeSettings());
                        try {
                            this.mConfig.setValue("setupExchange", this.mExchangeQueue.allToJSON());
                            statusCode = 101003;
                            NotificationHelper.pushUserInteractionNotification();
                        } catch (JSONException ex) {
                            statusCode = 101000;
                        }
                    } else {
                        // Setup the account
                        statusCode = exchangeHelper.setupAccount();
                    }
                }
            } else {
                // Found no Samsung exchange api
                statusCode = 101008;
            }

        } else if (SonyExchangeHelper.isSonySigned()) {
            if (SonyExchangeHelper.hasSonyExchangeApi()) {
                // Get the in firmware exchange functionality
                SonyExchangeHelper exchangeHelper = new SonyExchangeHelper(createExchangeSettings());
                statusCode = exchangeHelper.validate();
                if (statusCode == 0) {
                    if (exchangeHelper.needUserInput()) {
                        // Add to queue
                        this.mExchangeQueue.addSetupExchange(createExchangeSettings());
                        try {
                            this.mConfig.setValue("setupExchange", this.mExchangeQueue.allToJSON());
                            statusCode = 101003;
                            NotificationHelper.pushUserInteractionNotification();
                        } catch (JSONException ex) {
                            statusCode = 101000;
                        }
                    } else {
                        // Setup the account
                        statusCode = exchangeHelper.setupAccount();
                    }
                }
            } else {
                // Found no Sony exchange api
                statusCode = 101008;
            }
        } else {
            // Device is neither sony nor samsung.
            // Since there are no firmware api support, report that no exchange support was found
            statusCode = 101007;
        }

        return statusCode;
    }

    /**
     * Creates an ExchangeSettings object based on the values received with the task.
     * @return ExchangeSettings
     */
    private ExchangeSettings createExchangeSettings() {
        // Copies the task values into a new settings object. mOffPeakSchedule goes into
        // mOffPeakSyncSchedule and mSessionKey into sessionKey.
        ExchangeSettings es = new ExchangeSettings();
        es.mServer = this.mServer;
        es.mUsername = this.mUsername;
        es.mPassword = this.mPassword;
        es.mDomain = this.mDomain;
        es.mUseSSL = this.mUseSSL;
        es.mRoaming = this.mRoaming;
        es.mPeakSchedule = this.mPeakSchedule;
        es.mServerPort = this.mServerPort;
        es.mOffPeakSyncSchedule = this.mOffPeakSchedule;
        es.mPeakStart = this.mPeakStart;
        es.mPeakEnd = this.mPeakEnd;
        es.mPeakDays = this.mPeakDays;
        es.mContacts = this.mContacts;
        es.mCalendar = this.mCalendar;
        es.mTasks = this.mTasks;
        es.mEmailAddress = this.mEmailAddress;
        es.sessionKey = this.mSessionKey;
        es.preferredExchangeClient = this.mPreferredClient;
        es.mLicenceKey = this.mLicenceKey;
        return es;
    }

}
