/*
 * Maps the XML reply of the GetTask call, rooted at a TMK element, onto GetTaskResponse and its
 * nested InnerResponse through Simple XML annotations, then turns that reply into work on the
 * device. The required Action element selects the task type; performTask switches on it, builds
 * the one event class tied to that type and passes it the whole InnerResponse. Each task's payload
 * sits in an optional, typed section of InnerResponse that the getters expose, next to shared
 * values such as the server and session keys. The event objects are not kept, so any effect comes
 * from constructing them, except in the reboot case, which also calls a method on its event.
 */
package no.evromex.fmdm.models.response;

import java.util.List;

import no.talrimex.sikkermobil.events.ConnectivityEvent;
import no.talrimex.sikkermobil.events.DownloadFileEvent;
import no.talrimex.sikkermobil.events.ExchangeEvent;
import no.talrimex.sikkermobil.events.FavoriteEvent;
import no.talrimex.sikkermobil.events.InstallFileEvent;
import no.talrimex.sikkermobil.events.LockEvent;
import no.talrimex.sikkermobil.events.LockSettingsEvent;
import no.talrimex.sikkermobil.events.RebootEvent;
import no.talrimex.sikkermobil.events.RestrictionsEvent;
import no.talrimex.sikkermobil.events.SelectiveWipeEvent;
import no.talrimex.sikkermobil.events.SettingsEvent;
import no.talrimex.sikkermobil.events.SimChangeEvent;
import no.talrimex.sikkermobil.events.StatusEvent;
import no.talrimex.sikkermobil.events.TimeEvent;
import no.talrimex.sikkermobil.events.UnbootstrapEvent;
import no.talrimex.sikkermobil.events.UninstallEvent;
import no.talrimex.sikkermobil.events.UpgradeEvent;
import no.talrimex.sikkermobil.events.WifiEvent;
import no.talrimex.sikkermobil.events.WipeExternalEvent;
import no.talrimex.sikkermobil.events.WipeInternalEvent;
import no.talrimex.sikkermobil.global.Constants;
import no.talrimex.sikkermobil.task.Tasks;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Class to read response from GetTask call. Based on the action in the inner
 * response and the inner response itself, the corresponding event will be created as part of
 * {@link #performTask}
 */
@Root(name = "TMK")
public class GetTaskResponse {

    @Element(name = "Response")
    InnerResponse mInnerResponse;

    /**
     * Method to perform identified task. Instantiates the right event, and fill it with data from
     * the InnerResponse
     */
    public void performTask() {
        // Switching on a null mAction would throw a NullPointerException, and any TaskType value
        // without a case below creates no event and simply returns. For example, an Action of Lock
        // builds only a LockEvent.
        switch (mInnerResponse.mAction) {
            case Status:
                new StatusEvent(mInnerResponse);
                break;
            case Favorite:
                new FavoriteEvent(mInnerResponse);
                break;
            case DownloadFile:
                new DownloadFileEvent(mInnerResponse);
                break;
            case Install:
                new InstallFileEvent(mInnerResponse);
                break;
            case Lock:
                new LockEvent(mInnerResponse);
                break;
            case LockSettings:
                new LockSettingsEvent(mInnerResponse);
                break;
            case Reboot:
                // The reboot case is the only one that keeps its event in a local and calls a
                // method on it after construction; the returned value is not used here.
                RebootEvent re = new RebootEvent(mInnerResponse);
                re.isRebootAllowed();
                break;
            case Restriction:
                new RestrictionsEvent(mInnerResponse);
                break;
            case SelectiveWipe:
                new SelectiveWipeEvent(mInnerResponse);
                break;
            case Settings:
                new SettingsEvent(mInnerResponse);
                break;
            case SimChangeSwapTask:
                new SimChangeEvent(mInnerResponse);
                break;
            case Time:
                new TimeEvent(mInnerResponse);
                break;
            case Uninstall:
                new UninstallEvent(mInnerResponse);
                break;
            case Upgrade:
                new UpgradeEvent(mInnerResponse);
                break;
            case WiFi:
                new WifiEvent(mInnerResponse);
                break;
            // The Wipeint and Wipemem sections are read only into untyped Object fields with no
            // getter, so these two events have just the shared InnerResponse values, such as the
            // keys, to work from.
            case Wipeint:
                new WipeInternalEvent(mInnerResponse);
                break;
            case Wipemem:
                new WipeExternalEvent(mInnerResponse);
                break;

            // No section field in InnerResponse matches Unbootstrap, so this event also gets only
            // the shared values.
            case Unbootstrap:
                new UnbootstrapEvent(mInnerResponse);
                break;
            // The Connectivity and Exchange sections are declared further down, after the error
            // fields, and are reached through their own getters.
            case Connectivity:
                new ConnectivityEvent(mInnerResponse);
                break;
            case Exchange:
                new ExchangeEvent(mInnerResponse);
                break;
        }
    }

    public InnerResponse getInnerResponse() {
        return mInnerResponse;
    }

    /**
     * Inner class responsible for mapping the corresponding responses in inner response
     */
    public static class InnerResponse {

        /**
         * The only required element inside Response: its text is turned into a TaskType constant
         * by name, so text that matches no constant makes the whole parse fail.
         */
        @Element(name = "Action")
        Tasks.TaskType mAction;
        /**
         * Optional; getServerKey and getSessionKey return null when the reply omits these
         * elements.
         */
        @Element(name = "ServerKey", required = false)
        String mServerKey;
        @Element(name = "SessionKey", required = false)
        String mSessionKey;

        @Element(name = "IMEI", required = false)
        String mImei;
        @Element(name = "IMSI", required = false)
        String mImsi;

        /**
         * Every task section is optional, so a getter returns null when its element is absent;
         * nothing in this class checks that the section matching mAction is present, so an event
         * may receive a reply without its payload.
         */
        @Element(name = "Status", required = false)
        StatusResponse mStatus;
        @Element(name = "Favorite", required = false)
        FavoriteResponse mFavorite;
        @Element(name = "DownloadFile", required = false)
        DownloadFileResponse mDownloadFile;
        @Element(name = "Install", required = false)
        InstallFileResponse mInstallFile;
        @Element(name = "Lock", required = false)
        LockResponse mLock;
        @Element(name = "LockSettings", required = false)
        LockSettingsResponse mLockSettings;
        @Element(name = "Reboot", required = false)
        RebootResponse mReboot;
        @Element(name = "Restriction", required = false)
        RestrictionsResponse mRestrictions;
        @Element(name = "SelectiveWipe", required = false)
        SelectiveWipeResponse mSelectiveWipe;
        @Element(name = "Settings", required = false)
        SettingsResponse mSettings;
        @Element(name = "SimChangeSwapTask", required = false)
        SimChangeResponse mSimChange;
        @Element(name = "Time", required = false)
        TimeResponse mTime;
        @Element(name = "Uninstall", required = false)
        UninstallResponse mUninstall;
        @Element(name = "Upgrade", required = false)
        UpgradeResponse mUpgrade;
        @Element(name = "WiFi", required = false)
        WifiResponse mWifi;
        @Element(name = "Wipeint", required = false)
        Object mWipeint;
        @Element(name = "Wipemem", required = false)
        Object mWipemem;

        public StatusResponse getStatus() {
            return mStatus;
        }

        public FavoriteResponse getFavorite() {
            return mFavorite;
        }

        public DownloadFileResponse getDownloadFile() {
            return mDownloadFile;
        }

        public InstallFileResponse getInstallFile() {
            return mInstallFile;
        }

        public LockResponse getLock() {
            return mLock;
        }

        public LockSettingsResponse getLockSettings() {
            return mLockSettings;
        }

        public RebootResponse getReboot() {
            return mReboot;
        }

        public RestrictionsResponse getRestrictions() {
            return mRestrictions;
        }

        public SelectiveWipeResponse getSelectiveWipe() {
            return mSelectiveWipe;
        }

        public SettingsResponse getSettings() {
            return mSettings;
        }

        public SimChangeResponse getSimChange() {
            return mSimChange;
        }

        public TimeResponse getTime() {
            return mTime;
        }

        public UninstallResponse getUninstall() {
            return mUninstall;
        }

        public UpgradeResponse getUpgrade() {
            return mUpgrade;
        }

        public WifiResponse getWifi() {
            return mWifi;
        }

        @Element(name = "Error", required = false)
        String mError;
        @Element(name = "ErrorDescription", required = false)
        String mErrorDescription;
        @Element(name = "Connectivity", required = false)
        ConnectivityResponse mConnectivity;
        /**
         * Separate from the SimChangeSwapTask section: it carries the SIM change type, a default
         * lock PIN and an optional SIM white list.
         */
        @Element(name = "SimChangeBehavior", required = false)
        SimChangeBehavior mSimChangeBehavior;
        @Element(name = "Exchange", required = false)
        ExchangeResponse mExchange;

        public ConnectivityResponse getConnectivity() {
            return mConnectivity;
        }

        public SimChangeBehavior getSimChangeBehavior() {
            return mSimChangeBehavior;
        }

        public ExchangeResponse getExchange() {
            return mExchange;
        }

        public String getServerKey() {
            return mServerKey;
        }

        public String getSessionKey() {
            return mSessionKey;
        }

        /**
         * Class to read SIM change behavior
         */
        public static class SimChangeBehavior {

            /**
             * Read by constant name into SimChangeActionType; null when the Type element is
             * absent.
             */
            @Element(name = "Type", required = false)
            Constants.SimChangeActionType mSimChangeActionType;
            @Element(name = "DefaultLockPin", required = false)
            String mDefaultLockPin;
            @Element(name = "SIMWhiteList", required = false)
            WhiteList mWhiteList;

            public Constants.SimChangeActionType getSimChangeActionType() {
                return mSimChangeActionType;
            }

            public String getDefaultLockPin() {
                return mDefaultLockPin;
            }

            /**
             * Null when no SIMWhiteList element was sent, instead of throwing on the missing list.
             */
            public String getVersion() {
                return mWhiteList != null ? mWhiteList.mVersion : null;
            }

            /**
             * Returns null both when the white list is absent and when it has no Item element, so
             * callers must treat null as an empty list.
             */
            public List<String> getItems() {
                return mWhiteList != null ? mWhiteList.mItems : null;
            }

            /**
             * Inner class to read white list as part of SimChangeBehavior
             */
            static class WhiteList {
                /**
                 * Required inside SIMWhiteList: a white list without Version makes the whole
                 * GetTask reply fail to parse.
                 */
                @Element(name = "Version")
                String mVersion;
                @ElementList(name = "Item", required = false)
                List<String> mItems;
            }
        }
    }
}
