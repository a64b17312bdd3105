/*
 * Watches Wi-Fi network state broadcasts. When the stored disconnect-monitor flag is set and a
 * DISCONNECTED state arrives, a background thread checks the real connection and posts
 * WifiConnectionChangedEvent. A disconnect also clears the flag. Separately, a GetTaskRequest sync
 * is posted when the scheduled interval since the last sync has passed and the broadcast reports a
 * connected network.
 */
package no.talrimex.sikkermobil.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import no.evromex.fmdm.models.request.GetTaskRequest;
import no.talrimex.sikkermobil.events.WifiConnectionChangedEvent;
import no.talrimex.sikkermobil.helpers.NetworkHelper;

public class WifiReceiver extends BaseBroadcastReceiver {
	/**
	 * The context is set in onReceive before the thread starts, because the runnable needs it.
	 */
	Context mContext;

	private Runnable doCheckWifiConnection = new Runnable() {

		@Override
		public void run() {
			if (NetworkHelper.isConnectedToWifi(mContext) == false) {
				mConfig.setValue("key_dis_wif_mon", false);
				mBus.post(new WifiConnectionChangedEvent(false));
			} else {
				mBus.post(new WifiConnectionChangedEvent(true));
			}
		}

	};

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		mContext = context;

		if (mLogger != null)
			mLogger.log(getClass(), "onReceive()");

		NetworkInfo networkInfo = null;
		// The flag is set elsewhere and is cleared only when the check finds Wi-Fi gone.
		boolean waitingForDisconnect = mConfig.getBooleanValue("key_dis_wif_mon");
		
		if(waitingForDisconnect)
		{
			networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			
			if(networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED))
			{
				// Perform callback async.
				new Thread(doCheckWifiConnection).start();
			}
		}

		long lastSyncTime = mConfig.getLongValue("key_lastsync");

		// A value of -1 means there is no recorded sync, so no automatic sync is attempted.
		if(lastSyncTime != -1)
		{
			// The interval depends on roaming. For example, a last sync at 1,000,000 ms with a
			// 3,600,000 ms interval is due after 4,600,000 ms.
			long timeToSync = lastSyncTime + mScheduleHelper.getActiveInterval(NetworkHelper.isRoaming());
			if(timeToSync < System.currentTimeMillis())
			{
				// Any NetworkInfo already read for the disconnect check is reused here.
				if(networkInfo == null)
					networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				
				if(networkInfo != null && networkInfo.isConnected()) // Only going to try to sync automatically on a Wifi network.
				{
					if (mLogger != null)
						mLogger.log(getClass(), "onReceive(): Sync time is passed and we're connected to Wifi network, lets try to sync");
					
					mBus.post(new GetTaskRequest());
				}
			}
		}
	}

}
