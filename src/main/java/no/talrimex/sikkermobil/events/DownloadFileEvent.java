/*
 * Checks, when constructed from a server task, whether free storage can hold the file to download,
 * and picks a storage location for it. The constructor copies the task fields, stores the session
 * key in the config, and builds a report with status 0. It then calls performAction, which chooses
 * one of two equivalent size checks by SDK level. Each check reads free space in the app's files
 * directory and on external storage, then compares both with mFilesize. If the check passes, a
 * DownloadFileRequest carrying the chosen location is posted; if it fails, only the report with
 * status 100701 is posted.
 */
package no.talrimex.sikkermobil.events;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import no.evromex.fmdm.models.request.DownloadFileRequest;
import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.response.DownloadFileResponse;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.task.Tasks;

public class DownloadFileEvent extends BaseEvent {

    private static final String CLASS_TAG = "DownloadFileEvent: ";
    /**
     * Task type written into the report request, so the failure report is tied to the download
     * task.
     */
    private Tasks.TaskType mTaskType = Tasks.TaskType.DownloadFile;

    private String mServerKey;
    private String mLocation;
    private String mFilename;
    private String mDownloadPage;
    /**
     * Compared directly with the free-space values that the size checks compute in KiB; a null
     * value would fail when unboxed in those comparisons.
     */
    private Integer mFilesize;
    private String mSessionKey;

    /**
     * Created with status 0 in the constructor, and posted only when the size check fails; by then
     * it carries status 100701.
     */
    private ReportRequest mResponse;

    public DownloadFileEvent(GetTaskResponse.InnerResponse innerResponse) {

        this.mServerKey = innerResponse.getServerKey();
        this.mSessionKey = innerResponse.getSessionKey();

        DownloadFileResponse downloadFile = innerResponse.getDownloadFile();
        this.mLocation = downloadFile.getLocation();
        this.mFilename = downloadFile.getFilename();
        this.mDownloadPage = downloadFile.getDownloadPage();
        this.mFilesize = downloadFile.getFilesize();

        // Set sessionKey
        mConfig.setValue("key_sessionkey", this.mSessionKey);

        // Create response object
        mResponse = new ReportRequest(mTaskType, 0);

        // performAction has to run before either post, because it may fill mLocation and set the
        // failure status that the posted objects carry.
        if (!performAction()) {
            mBus.post(mResponse);
        } else {
            // mLocation here is the task's own value, or "external" or "internal" if the check
            // filled it because the task gave none.
            mBus.post(new DownloadFileRequest(this.mFilename, this.mLocation, this.mDownloadPage));
        }
    }

    /**
     * Performs action and returns false if it was a failure
     *
     * @return true on success
     */
    private boolean performAction() {
        // JELLY_BEAN_MR2 is API level 18, where the long-returning StatFs getters first exist;
        // older devices take the int-based variant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            return performActionAPILevel18();
        return performActionAPILevelPre18();
    }

    /**
     * Check if we have enough space for download
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private boolean performActionAPILevel18() {
        // Both totals start at zero, so a directory that is missing or unreadable counts as having
        // no free space in the decision below.
        long externalAvailableBytes = 0;
        long internalAvailableBytes = 0;

        // The app's private files directory on internal storage.
        File path = FMDMApplication.getAppContext().getFilesDir();
        if (path.exists()) {
            StatFs stat = new StatFs(path.getAbsolutePath());
            @SuppressWarnings("deprecation")
                    long availableBlocks = stat.getAvailableBlocksLong();
            @SuppressWarnings("deprecation")
                    long blockSizeKb = stat.getBlockSizeLong() / 1024;
            // Available block count times block size in KiB. For example, 1000 free blocks of
            // 4096 bytes give 1000 * 4 = 4000.
            internalAvailableBytes = availableBlocks * blockSizeKb;

            if (mLogger != null) {
                mLogger.log(getClass(), "Internal memory collected\n" + toString());
            }
        }

        // Check remaining External Storage space

        path = Environment.getExternalStorageDirectory();
        // The directory from Environment.getExternalStorageDirectory is used only if it exists and
        // can be read; otherwise the fixed path below is tried.
        if (path.exists() && path.canRead()) {
            StatFs stat = new StatFs(path.getAbsolutePath());
            @SuppressWarnings("deprecation")
                    long availableBlocks = stat.getAvailableBlocksLong();
            @SuppressWarnings("deprecation")
                    long blockSizeKb = stat.getBlockSizeLong() / 1024;
            externalAvailableBytes = availableBlocks * blockSizeKb;

            if (mLogger != null) {
                mLogger.log(getClass(), "External memory collected\n" + toString());
            }
        } else {
            // If this path is missing or unreadable as well, externalAvailableBytes stays 0, and
            // only internal storage can satisfy the download.
            File tmpPath = new File("/mnt/sdcard");
            if (tmpPath.exists() && tmpPath.canRead()) {
                StatFs stat = new StatFs(tmpPath.getAbsolutePath());
                @SuppressWarnings("deprecation")
                        long availableBlocks = stat.getAvailableBlocksLong();
                @SuppressWarnings("deprecation")
                        long blockSizeKb = stat.getBlockSizeLong() / 1024;
                externalAvailableBytes = availableBlocks * blockSizeKb;
            }
        }

        // With mFilesize 5000: external 8000 picks external and keeps any requested location.
        // External 3000 with internal 6000 and no location picks "internal". External 3000 with
        // internal 6000 and a requested location fails. Internal 5000 or less also fails.
        if (externalAvailableBytes > this.mFilesize) {
            if (this.mLocation == null || this.mLocation.length() == 0)
                this.mLocation = "external";

        } else {
            // Internal storage is only used when no location was requested
            if (internalAvailableBytes <= this.mFilesize) {
                if (mLogger != null) {
                    mLogger.log(getClass(), "Not enough free memory avail::needed: " + externalAvailableBytes + "::" + this.mFilesize);
                }

                // Failure status on the download part of the report; the caller then posts the
                // report instead of a download request.
                mResponse.getInnerResponse().getDownloadReport().setStatusCode(100701);
                return false;
            }

            // External storage is already too small at this point, so a location the task named
            // explicitly cannot be honoured and the task is reported as failed.
            if (this.mLocation != null && this.mLocation.length() != 0) {
                if (mLogger != null) {
                    mLogger.log(getClass(), "Not enough free memory avail::needed: " + externalAvailableBytes + "::" + this.mFilesize);
                }

                mResponse.getInnerResponse().getDownloadReport().setStatusCode(100701);
                return false;
            }

            // Reached only when external space is too small, internal space is larger than the
            // file and no location was given.
            this.mLocation = "internal";
        }

        return true;
    }

    /**
     * Check if we have enough space for download
     */
    private boolean performActionAPILevelPre18() {
        // Same decision as the API 18 variant, using the int-returning StatFs getters; each
        // product is computed in int and then stored in a long.
        long externalAvailableBytes = 0;
        long internalAvailableBytes = 0;

        File path = FMDMApplication.getAppContext().getFilesDir();
        if (path.exists()) {
            StatFs stat = new StatFs(path.getAbsolutePath());
            @SuppressWarnings("deprecation")
            int availableBlocks = stat.getAvailableBlocks();
            @SuppressWarnings("deprecation")
            int blockSizeKb = stat.getBlockSize() / 1024;
            internalAvailableBytes = availableBlocks * blockSizeKb;

            if (mLogger != null) {
                mLogger.log(getClass(), "Internal memory collected\n" + toString());
            }
        }

        // Check remaining External Storage space

        path = Environment.getExternalStorageDirectory();
        if (path.exists() && path.canRead()) {
            StatFs stat = new StatFs(path.getAbsolutePath());
            @SuppressWarnings("deprecation")
            int availableBlocks = stat.getAvailableBlocks();
            @SuppressWarnings("deprecation")
            int blockSizeKb = stat.getBlockSize() / 1024;
            externalAvailableBytes = availableBlocks * blockSizeKb;

            if (mLogger != null) {
                mLogger.log(getClass(), "External memory collected\n" + toString());
            }
        } else {
            File tmpPath = new File("/mnt/sdcard");
            if (tmpPath.exists() && tmpPath.canRead()) {
                StatFs stat = new StatFs(tmpPath.getAbsolutePath());
                @SuppressWarnings("deprecation")
                int availableBlocks = stat.getAvailableBlocks();
                @SuppressWarnings("deprecation")
                int blockSizeKb = stat.getBlockSize() / 1024;
                externalAvailableBytes = availableBlocks * blockSizeKb;
            }
        }

        if (externalAvailableBytes > this.mFilesize) {
            if (this.mLocation == null || this.mLocation.length() == 0)
                this.mLocation = "external";

        } else {
            // Internal storage is only used when no location was requested
            if (internalAvailableBytes <= this.mFilesize) {
                // Here the status is set before the log line rather than after it; the outcome
                // matches the API 18 variant.
                mResponse.getInnerResponse().getDownloadReport().setStatusCode(100701);

                if (mLogger != null) {
                    mLogger.log(getClass(), "Not enough free memory avail::needed: " + externalAvailableBytes + "::" + this.mFilesize);
                }

                return false;
            }

            if (this.mLocation != null && this.mLocation.length() != 0) {
                mResponse.getInnerResponse().getDownloadReport().setStatusCode(100701);

                if (mLogger != null) {
                    mLogger.log(getClass(), "Not enough free memory avail::needed: " + externalAvailableBytes + "::" + this.mFilesize);
                }

                return false;
            }

            this.mLocation = "internal";
        }

        return true;
    }

}
