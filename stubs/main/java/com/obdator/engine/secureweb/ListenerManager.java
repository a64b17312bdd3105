// PENDING(secure web): dispatch classification and block callbacks to the listeners.
/*
 * Part of the stand-in for the antivirus vendor's secure-web library: the registered listeners.
 */
package com.obdator.engine.secureweb;

import java.util.concurrent.CopyOnWriteArrayList;

class ListenerManager {
    static final CopyOnWriteArrayList<SecureWebBrowsingListener> LISTENERS = new CopyOnWriteArrayList<SecureWebBrowsingListener>();

    static void addListener(SecureWebBrowsingListener listener) {
        LISTENERS.addIfAbsent(listener);
    }

    static void removeListener(SecureWebBrowsingListener listener) {
        LISTENERS.remove(listener);
    }
}
