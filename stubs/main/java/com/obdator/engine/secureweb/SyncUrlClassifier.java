// PENDING(secure web): classify against the block list, the ignore lists and the classification service.
/*
 * Part of the stand-in for the antivirus vendor's secure-web library: classification that waits.
 */
package com.obdator.engine.secureweb;

import android.content.Context;

class SyncUrlClassifier {
    static UrlClassificationEnum classify(Context context, String url, int timeoutMs) {
        return UrlClassificationEnum.Unknown;
    }
}
