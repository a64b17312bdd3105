// PENDING(secure web): entries the classifiers consult, expiring after their duration.
/*
 * Part of the stand-in for the antivirus vendor's secure-web library: URLs let through for a while.
 */
package com.obdator.engine.secureweb;

class TemporaryIgnoreList {
    static void add(String normalizedUrl, long durationMs) {
    }
}
