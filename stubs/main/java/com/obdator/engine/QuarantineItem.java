/*
 * Part of the stand-in for the antivirus engine SDK (com.obdator.engine).
 */
package com.obdator.engine;

/** A quarantined app or file and where its copy is kept. */
public class QuarantineItem {
    private final String mQuarantineFilePath;
    private final MalwareFoundType mType;

    public QuarantineItem(String quarantineFilePath, MalwareFoundType type) {
        mQuarantineFilePath = quarantineFilePath;
        mType = type;
    }

    public String getQuarantineFilePath() {
        return mQuarantineFilePath;
    }

    public MalwareFoundType getMalwareFoundType() {
        return mType;
    }
}
