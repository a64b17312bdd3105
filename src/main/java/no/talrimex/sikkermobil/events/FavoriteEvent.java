/*
 * Adds a browser bookmark from a server task and always posts the report. The constructor stores
 * the session key, creates the report with status 0 and runs performAction before posting. If the
 * signature check passes, performAction first tries the MiscPolicy bookmark call and returns on
 * success. Otherwise it inserts the bookmark through the content providers in MyBrowser, trying
 * BOOKMARKS_URI, then BOOKMARKS_URI_CHROME, then BOOKMARKS_URI_SAMSUNG_S_. It stops at the first
 * insert that returns a Uri. A null Uri, or one with an empty last path segment, sets status
 * 102000 on the favorite report.
 */
package no.talrimex.sikkermobil.events;

import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.MiscPolicy;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.response.FavoriteResponse;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.helpers.MyBrowser;
import no.talrimex.sikkermobil.helpers.SamsungEASHelper;
import no.talrimex.sikkermobil.task.Tasks;

public class FavoriteEvent extends BaseEvent {

    private Tasks.TaskType mTaskType = Tasks.TaskType.Favorite;
    private String mServerKey;
    private String mSessionKey;
    private String mName;
    private String mUrl;

    private ReportRequest mResponse;

    public FavoriteEvent(GetTaskResponse.InnerResponse innerResponse) {
        this.mServerKey = innerResponse.getServerKey();
        this.mSessionKey = innerResponse.getSessionKey();

        FavoriteResponse favorite = innerResponse.getFavorite();
        this.mName = favorite.getName();
        this.mUrl = favorite.getUrl();

        // Set sessionKey
        mConfig.setValue("key_sessionkey", mSessionKey);

        // Create response object
        mResponse = new ReportRequest(mTaskType, 0);

        // First handle the action
        performAction();

        // Report the result
        mBus.post(mResponse);
    }

    /**
     * Adds the bookmark, through the Samsung EDM API when possible, otherwise through the browser bookmark providers
     */
    private void performAction() {

        // Try Samsung Enterprise API first, if device is signed by Samsung
        if (SamsungEASHelper.isSamsungSigned(FMDMApplication.getAppContext(), "android.permission.sec.MDM_SECURITY")) {
            // Any exception here, including a missing permission, is logged and the provider route
            // below is tried.
            try {
                EnterpriseDeviceManager edm = mFunctions.getEnterpriseDeviceManager();
                if (edm != null) {

                    // Get SamsungMiscPolicy and try to add bookmark
                    MiscPolicy mp = edm.getMiscPolicy();
                    // Passes no bitmap; a false result also falls through to the provider route.
                    boolean result = mp.addWebBookmarkBitmap(Uri.parse(mUrl), mName, null);

                    if (result) {
                        if (mLogger != null) {
                            mLogger.log(getClass(), "Favorite added successfully using Samsung EDM API.");
                        }
                        // Returning here leaves the report status at 0.
                        return;
                    }

                } else {
                    if (mLogger != null) {
                        mLogger.log(getClass(), "Could not get EnterpriseDeviceManager.");
                    }
                }
            } catch (Exception ex) {
                if (mLogger != null) {
                    mLogger.log(getClass(), "We don't have permissions to use Samsung EDM API, fallback to generic implementation.");
                }
            }
        }

        // Account for differences in stock browsers, like folder, used in Samsung TW stock browser for instance
        Uri result = null;

        try {
            ContentResolver resolver = FMDMApplication.getAppContext().getContentResolver();
            // The query only detects whether a folder column exists, and the cursor is closed
            // before any insert; a null cursor counts as having no folder column.
            Cursor cursor = resolver.query(MyBrowser.BOOKMARKS_URI, null, null, null, null);
            boolean insertFolderValue = false;
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getColumnIndex("folder") != -1) {
                    // Not every stock browser has a folder column
                    insertFolderValue = true;
                } else {
                    insertFolderValue = false;
                }
                cursor.close();
            }

            ContentValues values = new ContentValues();
            // A null _id lets the provider assign the row id.
            values.putNull("_id");
            values.put("title", mName);
            values.put("url", mUrl);
            values.put("bookmark", "1");

            // Only browsers that have the folder column get a value for it
            if (insertFolderValue) {
                // Providers without this column would reject an unknown key, which is why the
                // value is added only when the column was found.
                values.put("folder", 0);
            }

            try {
                result = resolver.insert(MyBrowser.BOOKMARKS_URI, values);
            } catch (Exception e) {
                if (mLogger != null) {
                    mLogger.log(getClass(), "Could not insert using Uri: " + MyBrowser.BOOKMARKS_URI);
                }
            }

            // Each fallback URI is tried only when the previous insert returned null or threw.
            if (result == null) {
                try {
                    result = resolver.insert(MyBrowser.BOOKMARKS_URI_CHROME, values);
                } catch (Exception e) {
                    if (mLogger != null) {
                        mLogger.log(getClass(), "Could not insert using Uri: " + MyBrowser.BOOKMARKS_URI_CHROME);
                    }
                }
            }

            if (result == null) {
                try {
                    result = resolver.insert(MyBrowser.BOOKMARKS_URI_SAMSUNG_S_, values);
                } catch (Exception e) {
                    if (mLogger != null) {
                        mLogger.log(getClass(), "Could not insert using Uri: " + MyBrowser.BOOKMARKS_URI_SAMSUNG_S_);
                    }
                }
            }
        } catch (Exception ex) {
            // If the query or resolver lookup throws, result stays null, so the check below marks
            // the favorite as failed.
            if (mLogger != null) {
                mLogger.log(getClass(), ex.getLocalizedMessage());
            }
        }

        // Did it actually work?
        if (result == null || result.getLastPathSegment() == null || result.getLastPathSegment().length() == 0) {
            // Report error
            mResponse.getInnerResponse().getFavoriteReport().setStatusCode(102000);
        }

    }

}
