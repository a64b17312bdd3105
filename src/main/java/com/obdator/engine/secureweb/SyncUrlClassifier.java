package com.obdator.engine.secureweb;

import android.content.Context;

import com.obdator.engine.secureweblib.SecureWebUtils;

/**
 * Classification that waits: the block list first (InBlockList), then the URLs let through for a
 * while or always (InIgnoreList), otherwise the classification service.
 */
class SyncUrlClassifier
{
	static UrlClassificationEnum classify(Context context, String url, int timeoutMs)
	{
		String normalized = SecureWebUtils.normalizeUrl(url);
		if (UrlBlockList.indexOf(context, url) >= 0)
		{
			return UrlClassificationEnum.InBlockList;
		}
		if (TemporaryIgnoreList.contains(normalized) || UrlIgnoreList.indexOf(context, url) >= 0)
		{
			return UrlClassificationEnum.InIgnoreList;
		}
		return UrlClassificationService.classify(normalized, timeoutMs);
	}
}
