// PENDING(secure web): classify on a background thread and deliver the result through the handler.
/*
 * Part of the stand-in for the antivirus vendor's secure-web library: asynchronous classification.
 */
package com.obdator.engine.secureweb;

import android.content.Context;
import android.os.Handler;

class AsyncUrlClassifier {
    static void classify(Context context, Handler handler, String url) {
    }
}
