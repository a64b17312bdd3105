package com.obdator.engine.secureweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

/**
 * Navigation in the caller's browser: a URL is loaded by an intent to the caller's own app, and
 * a block is told to the listeners.
 */
class BrowserNavigator
{
	static void loadUrl(Context context, String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName());
		if (!(context instanceof Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	static void blockUrl(Context context, Handler handler, final String url)
	{
		SecureWebLog.logMessage("blocked " + url);
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				ListenerManager.notifyBlocked(url);
			}
		});
	}
}
