/*
 * Part of the stand-in for the antivirus engine SDK (com.obdator.engine).
 */
package com.obdator.engine;

/** A quarantined app or file: where its copy is kept, where it came from and its threat. */
public class QuarantineItem {
    private final String mQuarantineFilePath;
    private final String mOriginalPath;
    private final String mThreat;
    private final MalwareFoundType mType;

    public QuarantineItem(String quarantineFilePath, String originalPath, String threat, MalwareFoundType type) {
        mQuarantineFilePath = quarantineFilePath;
        mOriginalPath = originalPath;
        mThreat = threat;
        mType = type;
    }

    public String getQuarantineFilePath() {
        return mQuarantineFilePath;
    }

    /** The file's path, or the app's package name, before quarantine. */
    public String getOriginalPath() {
        return mOriginalPath;
    }

    public String getThreatName() {
        return mThreat;
    }

    public MalwareFoundType getMalwareFoundType() {
        return mType;
    }
}
