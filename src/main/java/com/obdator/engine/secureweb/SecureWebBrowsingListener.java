/*
 * Part of the secure-web library: a caller's listener for classification results and blocks.
 */
package com.obdator.engine.secureweb;

public interface SecureWebBrowsingListener
{
	void onUrlClassified(String url, UrlClassificationEnum classification);

	void onUrlBlocked(String url);
}
