// PENDING(secure web): open URLs in the browser and report blocks through the handler.
/*
 * Part of the stand-in for the antivirus vendor's secure-web library: browser navigation.
 */
package com.obdator.engine.secureweb;

import android.content.Context;
import android.os.Handler;

class BrowserNavigator {
    static void loadUrl(Context context, String url) {
    }

    static void blockUrl(Context context, Handler handler, String url) {
    }
}
