package com.obdator.engine.secureweb;

import android.content.Context;
import android.os.Handler;

/**
 * Classification on a background thread; the result reaches the listeners through the caller's
 * Handler, and a URL that is to be blocked sets SecureWebBrowsing's last-block flag.
 */
class AsyncUrlClassifier
{
	private static final int TIMEOUT_MS = 10000;

	static void classify(final Context context, final Handler handler, final String url)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final UrlClassificationEnum classification = SyncUrlClassifier.classify(context, url, TIMEOUT_MS);
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (isBlocked(classification))
						{
							SecureWebBrowsing.setWasLastBlockFromSecureWeb(true);
						}
						ListenerManager.notifyClassified(url, classification);
					}
				});
			}
		}).start();
	}

	static boolean isBlocked(UrlClassificationEnum classification)
	{
		return classification == UrlClassificationEnum.InBlockList || classification == UrlClassificationEnum.KnownBadPage
				|| classification == UrlClassificationEnum.KnownBadDomain || classification == UrlClassificationEnum.Phishing;
	}
}
