/*
 * Shows one device as a list row and acts on the device's first pending task when that task's row
 * is tapped. The constructor stores the device data and then requests field injection from the
 * application, so the bus, config, device manager and helper fields are set before any other
 * method runs. getView fills a freshly inflated or recycled row through a ViewHolder, showing up
 * to three tasks and an overflow marker. onClick dispatches on the first task's type to install,
 * uninstall, mail account setup, settings screens or bus requests. The install, uninstall and mail
 * paths read queues kept as JSON strings in Config, and the install and mail paths write changed
 * queues back.
 */
package no.evromex.fmdm.models;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garravel.android.aidl.RegisterRequest;
import com.garravel.android.aidl.TDCommunicationService;

import java.io.File;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.evromex.fmdm.models.request.GetELMLicenseRequest;
import no.evromex.fmdm.models.request.ReportRequest;
import no.talrimex.sikkermobil.ActivityEula;
import no.talrimex.sikkermobil.ActivityPreferences;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.adapters.CustomArrayAdapter;
import no.talrimex.sikkermobil.adapters.IItem;
import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.events.DeviceClickedEvent;
import no.talrimex.sikkermobil.events.RefreshFromCacheEvent;
import no.talrimex.sikkermobil.events.ShowProgressSpinnerEvent;
import no.talrimex.sikkermobil.events.ToastEvent;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.ExchangeQueue;
import no.talrimex.sikkermobil.global.ExchangeSettings;
import no.talrimex.sikkermobil.global.Functions;
import no.talrimex.sikkermobil.global.InstallApk;
import no.talrimex.sikkermobil.global.InstallQueue;
import no.talrimex.sikkermobil.global.UninstallApk;
import no.talrimex.sikkermobil.global.UninstallQueue;
import no.talrimex.sikkermobil.helpers.SamsungEASHelper;
import no.talrimex.sikkermobil.helpers.SamsungExchangeHelper;
import no.talrimex.sikkermobil.helpers.SonyExchangeHelper;
import no.talrimex.sikkermobil.helpers.StringHelper;
import no.talrimex.sikkermobil.task.Tasks;

import org.json.JSONException;

public class DeviceItem implements IItem, View.OnClickListener
{

	/**
	 * Filled by the injection call in the constructor, not by this class; used to post row clicks,
	 * toasts and report requests.
	 */
	@Inject
	MainThreadBus mBus;

	@Inject
	Config mConfig;

	@Inject
	DeviceManager mDeviceManager;

	@Inject
	Functions mFunctions;

	/**
	 * Parsed from Config on the first uninstall click and then reused by this item, so later
	 * changes to the stored JSON are not re-read by the same item.
	 */
	private UninstallQueue mUninstallQueue = null;
	/**
	 * Parsed lazily like the uninstall queue, but on install clicks; installApplication also saves
	 * it back after counting a retry.
	 */
	private InstallQueue mInstallQueue = null;
	/**
	 * Unlike the two queues above, rebuilt from Config on every mail setup click and kept so
	 * setupExchange can remove or move entries and serialize it back.
	 */
	private ExchangeQueue mExchangeQueue = null;

	private final String deviceModel;
	private final String deviceStatus;
	private final String deviceId;
	private final boolean isFlagged;

	/**
	 * Ordered by priority: index 0 is the task onClick acts on and getView shows first. May be
	 * null or empty, in which case no task area is shown.
	 */
	private final List<UserTask> userTasks;

	/**
	 * Injection runs last, after the final fields are set; the cast requires getAppContext() to
	 * return the FMDMApplication instance, or a ClassCastException is thrown.
	 */
	public DeviceItem(final String deviceModel, final String deviceStatus, final String deviceId, final boolean isFlagged, final List<UserTask> userTasks)
	{
		this.deviceModel = deviceModel;
		this.deviceStatus = deviceStatus;
		this.deviceId = deviceId;
		this.isFlagged = isFlagged;
		this.userTasks = userTasks;

		((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
	}

	@Override
	public int getViewType()
	{
		// The adapter uses this ordinal to decide which kind of row view it passes back into
		// getView.
		return CustomArrayAdapter.RowType.DEVICE_ITEM.ordinal();
	}

	@Override
	public View getView(final LayoutInflater layoutInflater, View convertView)
	{
		ViewHolder holder;

		// A null convertView means there is no recycled row, so the layout is inflated and every
		// child lookup is cached in a ViewHolder tag so later calls skip findViewById.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.listitem_device, null);

			holder.tv_header = (TelenorTextView) convertView.findViewById(R.id.tv_header);
			holder.tv_description = (TelenorTextView) convertView.findViewById(R.id.tv_description);
			holder.iv_deviceIcon = (ImageView) convertView.findViewById(R.id.iv_deviceIcon);
			holder.tv_flagged = (TelenorTextView) convertView.findViewById(R.id.tv_flagged);
			holder.rl_devicestatus = (RelativeLayout) convertView.findViewById(R.id.rl_devicestatus);

			holder.ll_tasks = (LinearLayout) convertView.findViewById(R.id.ll_tasks);
			holder.rl_task1 = (RelativeLayout) convertView.findViewById(R.id.rl_task1);
			holder.rl_task2 = (RelativeLayout) convertView.findViewById(R.id.rl_task2);
			holder.rl_task3 = (RelativeLayout) convertView.findViewById(R.id.rl_task3);

			holder.tv_task1header = (TelenorTextView) convertView.findViewById(R.id.tv_task1header);
			holder.tv_task2header = (TelenorTextView) convertView.findViewById(R.id.tv_task2header);
			holder.tv_task3header = (TelenorTextView) convertView.findViewById(R.id.tv_task3header);
			holder.tv_task1description = (TelenorTextView) convertView.findViewById(R.id.tv_task1decription);
			holder.tv_task2description = (TelenorTextView) convertView.findViewById(R.id.tv_task2decription);
			holder.tv_task3description = (TelenorTextView) convertView.findViewById(R.id.tv_task3decription);

			holder.iv_task1icon = (ImageView) convertView.findViewById(R.id.iv_task1icon);
			holder.iv_task2icon = (ImageView) convertView.findViewById(R.id.iv_task2icon);
			holder.iv_task3icon = (ImageView) convertView.findViewById(R.id.iv_task3icon);

			holder.tv_tasksOverflow = (TelenorTextView) convertView.findViewById(R.id.tv_tasksOverflow);

			convertView.setTag(holder);
		}
		else
		{
			// A recycled row must come from this same layout, since its tag is cast to ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_header.setText(deviceModel);
		holder.tv_description.setText(deviceStatus);

		// GONE rather than INVISIBLE, so an unflagged row gives up the flag's space.
		if (isFlagged)
		{
			holder.tv_flagged.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.tv_flagged.setVisibility(View.GONE);
		}

		// The device id is kept in the view's tag, and the click posts a DeviceClickedEvent
		// carrying it to whatever listens on the bus.
		holder.rl_devicestatus.setTag(deviceId);
		holder.rl_devicestatus.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				DeviceClickedEvent event = new DeviceClickedEvent();
				String devId = (String) v.getTag();
				event.setDeviceId(devId);

				mBus.post(event);
			}
		});

		// Device icons
		if (!TextUtils.isEmpty(deviceModel))
		{
			// Substring checks run in order on the lowercased model, so a longer variant must be
			// tested before a shorter name it contains; for example, the "6 plus" check sits above
			// the "6" check, which would otherwise catch it first.
			if (deviceModel.toLowerCase(Locale.getDefault()).contains("ipad"))
				holder.iv_deviceIcon.setImageResource(R.drawable.ipad_air);
			else if (deviceModel.toLowerCase(Locale.getDefault()).contains("iphone 6 plus"))
				holder.iv_deviceIcon.setImageResource(R.drawable.iphone6plus);
			else if (deviceModel.toLowerCase(Locale.getDefault()).contains("iphone 6"))
				holder.iv_deviceIcon.setImageResource(R.drawable.iphone6);
			else if (deviceModel.toLowerCase(Locale.getDefault()).contains("iphone 5"))
				holder.iv_deviceIcon.setImageResource(R.drawable.iphone_5s);
			else if (deviceModel.toLowerCase(Locale.getDefault()).contains("iphone 4"))
				holder.iv_deviceIcon.setImageResource(R.drawable.iphone4);
			else if (deviceModel.toLowerCase(Locale.getDefault()).contains("iphone"))
				holder.iv_deviceIcon.setImageResource(R.drawable.iphone);
			else if (deviceModel.toLowerCase(Locale.getDefault()).contains("samsung"))
			{
				// Within this brand, "tab", "note" and "xcover" are checked in turn, and any other
				// model falls back to a single default image.
				if (deviceModel.toLowerCase(Locale.getDefault()).contains("tab"))
					holder.iv_deviceIcon.setImageResource(R.drawable.galaxytab_105_staende);
				else if (deviceModel.toLowerCase(Locale.getDefault()).contains("note"))
					holder.iv_deviceIcon.setImageResource(R.drawable.galaxy_note);
				else if (deviceModel.toLowerCase(Locale.getDefault()).contains("xcover"))
					holder.iv_deviceIcon.setImageResource(R.drawable.samsung_xcover);
				else
					holder.iv_deviceIcon.setImageResource(R.drawable.galaxy_s4);
			}

			else if (deviceModel.toLowerCase(Locale.getDefault()).contains("htc"))
				holder.iv_deviceIcon.setImageResource(R.drawable.htc_one);
			else if (deviceModel.equals(FMDMApplication.getAppContext().getString(R.string.simcard)))
				holder.iv_deviceIcon.setImageResource(R.drawable.simcard);
			else
				holder.iv_deviceIcon.setImageResource(R.drawable.lg_nexus5);
		}
		else
			holder.iv_deviceIcon.setImageDrawable(null);

		// A recycled row may still show another device's tasks, so every task part starts hidden
		holder.ll_tasks.setVisibility(View.GONE);
		holder.rl_task1.setVisibility(View.GONE);
		// Cleared so that a recycled row whose device now has no first task does not route taps to
		// the previously bound item's onClick.
		holder.rl_task1.setOnClickListener(null);
		holder.rl_task2.setVisibility(View.GONE);
		holder.rl_task3.setVisibility(View.GONE);
		holder.tv_tasksOverflow.setVisibility(View.GONE);
		// Made visible again because an earlier binding may have set an icon to INVISIBLE for a
		// task that had none.
		holder.iv_task1icon.setVisibility(View.VISIBLE);
		holder.iv_task2icon.setVisibility(View.VISIBLE);
		holder.iv_task3icon.setVisibility(View.VISIBLE);

		// If there are tasks associated with this device. Set them up.
		if (userTasks != null && userTasks.size() > 0)
		{
			// The index picks the slot: 0 to 2 fill the three task rows, and 3 only turns on the
			// overflow marker and stops. A list of five tasks therefore shows three rows plus the
			// marker, and a null task leaves its slot hidden.
			for (int i = 0; i < userTasks.size(); i++)
			{
				UserTask task = userTasks.get(i);

				if (i == 0)
				{
					if (task != null)
					{
						// Only a non-null first task makes the task container visible and attaches
						// the click listener.
						holder.ll_tasks.setVisibility(View.VISIBLE);
						holder.rl_task1.setVisibility(View.VISIBLE);
						// This item is the listener, and onClick acts on userTasks.get(0), the
						// same task shown in this first row.
						holder.rl_task1.setOnClickListener(this);

						// Setup fields for task 1
						holder.tv_task1header.setText(task.getTitle());

						if (task.isDecriptionVisible())
						{
							holder.tv_task1description.setText(task.getDescription());
							holder.tv_task1description.setVisibility(View.VISIBLE);
						}
						else
							holder.tv_task1description.setVisibility(View.GONE);

						// INVISIBLE rather than GONE keeps the icon's space in the layout.
						if (task.getIcon() != null)
							holder.iv_task1icon.setImageDrawable(task.getIcon());
						else
							holder.iv_task1icon.setVisibility(View.INVISIBLE);
					}
				}
				else if (i == 1)
				{
					if (task != null)
					{
						holder.rl_task2.setVisibility(View.VISIBLE);
						holder.tv_task2header.setText(task.getTitle());

						if (task.isDecriptionVisible())
						{
							holder.tv_task2description.setText(task.getDescription());
							holder.tv_task2description.setVisibility(View.VISIBLE);
							// The second and third tasks are drawn as inactive: their header and
							// description use the disabled text colour and their icon is greyed.
							holder.tv_task2description.setTextColor(FMDMApplication.getAppContext().getResources().getColor(R.color.text_disabled));
						}
						else
							holder.tv_task2description.setVisibility(View.GONE);

						if (task.getIcon() != null)
							holder.iv_task2icon.setImageDrawable(task.getIcon());
						else
							holder.iv_task2icon.setVisibility(View.INVISIBLE);

						// No click listener is set on rl_task2 or rl_task3, so only the first task
						// row triggers an action.
						holder.iv_task2icon.setEnabled(false);
						holder.iv_task2icon.setFocusable(false);
						holder.iv_task2icon.setClickable(true);

						// Saturation 0 turns every colour into its grey value, so the filter shows
						// the icon in greyscale.
						ColorMatrix matrix = new ColorMatrix();
						matrix.setSaturation(0.0f);

						ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
						holder.iv_task2icon.setColorFilter(filter);

						holder.tv_task2header.setTextColor(FMDMApplication.getAppContext().getResources().getColor(R.color.text_disabled));
					}
				}
				else if (i == 2)
				{
					if (task != null)
					{
						holder.rl_task3.setVisibility(View.VISIBLE);
						holder.tv_task3header.setText(task.getTitle());

						if (task.isDecriptionVisible())
						{
							holder.tv_task3description.setText(task.getDescription());
							holder.tv_task3description.setVisibility(View.VISIBLE);
							holder.tv_task3description.setTextColor(FMDMApplication.getAppContext().getResources().getColor(R.color.text_disabled));
						}
						else
							holder.tv_task3description.setVisibility(View.GONE);

						if (task.getIcon() != null)
							holder.iv_task3icon.setImageDrawable(task.getIcon());
						else
							holder.iv_task3icon.setVisibility(View.INVISIBLE);

						holder.iv_task3icon.setEnabled(false);
						holder.iv_task3icon.setFocusable(false);
						holder.iv_task3icon.setClickable(true);

						// Same greyscale filter as the second task's icon.
						ColorMatrix matrix = new ColorMatrix();
						matrix.setSaturation(0.0f);

						ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
						holder.iv_task3icon.setColorFilter(filter);

						holder.tv_task3header.setTextColor(FMDMApplication.getAppContext().getResources().getColor(R.color.text_disabled));
					}
				}
				else if (i == 3)
				{
					// Reached only when at least four tasks exist; the break ends the loop, so any
					// entries past the fourth are never read.
					holder.tv_tasksOverflow.setVisibility(View.VISIBLE);
					break;
				}
			}
		}

		return convertView;
	}

	@Override
	public void onClick(final View view)
	{
		// Guards the get(0) below, so it always has an element.
		if (userTasks == null || userTasks.size() == 0)
			return;

		final Context context = view.getContext();

		// Get topmost task in userTasks. This will be higher priority then lower ones.
		UserTask task = null;
		try
		{
			// Only the first task is acted on; later tasks in the list are never handled here.
			task = userTasks.get(0);
			if (task == null)
				return;
		} catch (IndexOutOfBoundsException ignored)
		{
		}

		// Install, uninstall and mail setup read an identifier from getData and stop if it is
		// empty; the EULA case reads its data map, and the other cases need no task data.
		switch (task.getTaskType())
		{
			case Install:
			{
				String uid = task.getData();
				if (uid == null || uid.length() == 0)
					return;

				installApplication(context, uid);
			}
			break;

			case Uninstall:
			{
				String uid = task.getData();
				if (uid == null || uid.length() == 0)
					return;

				uninstallApplication(context, uid);
			}
			break;

			case Exchange:
			{
				String uid = task.getData();
				if (TextUtils.isEmpty(uid))
					return;

				// The stored JSON holds the pending mail setups. A value that cannot be parsed is
				// cleared, and the click then does nothing.
				String json = mConfig.getStringValue("setupExchange");

				try
				{
					mExchangeQueue = new ExchangeQueue(json);
				} catch (JSONException e)
				{
					mConfig.setValue("setupExchange", null);
					return;
				}

				// Only the address is filled in on this object; it is passed to getSetupExchange
				// to look up the matching queued settings.
				final ExchangeSettings dummy = new ExchangeSettings();

				if (!TextUtils.isEmpty(uid))
					dummy.mEmailAddress = uid;
				else
					return;

				final ExchangeSettings es = mExchangeQueue.getSetupExchange(dummy);

				// setupExchange runs only when OK is pressed with non-empty text, and that text is
				// trimmed first. A password made only of spaces passes this check but is empty
				// after the trim, so setupExchange ignores it.
				final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_password, null);
				TextView tv_password = (TextView) dialogView.findViewById(R.id.tv_password);
				tv_password.setText(context.getResources().getString(R.string.provide_password, es.mEmailAddress));

				new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setView(dialogView).setTitle(R.string.setup_exchange_title).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					public void onClick(final DialogInterface dialog, final int which)
					{
						EditText et_password = (EditText) dialogView.findViewById(R.id.et_password);
						Editable et;

						if (et_password != null)
						{
							et = et_password.getText();
							if (et != null && !TextUtils.isEmpty(et.toString()))
							{
								setupExchange(context, es, et.toString().trim());
							}
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
			}
			break;

			case SecureEmail:
			{
				Intent intent = new Intent(context, ActivityPreferences.class);
				context.startActivity(intent);
			}
			break;

			case EnableDeviceAdmin:
			{
				// Opens the system screen asking the user to make this app's component a device
				// administrator, with the explanation text shown there.
				Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
				intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceManager.getComponentName());
				intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, StringHelper.getCorrectProductString(R.string.device_manager_avtication_message));
				context.startActivity(intent);
			}
			break;

			case EnableUnknownSources:
			{
				Intent intent;
				// From API 14 the security settings screen is opened, and on older versions the
				// application settings screen. The toast is posted before the screen starts.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					intent = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
				else
					intent = new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS);

				mBus.post(new ToastEvent(R.string.toast_selectUnknownSources));
				context.startActivity(intent);
			}
			break;

			case EnableScreenLock:
			{
				Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
				// FLAG_ACTIVITY_NEW_TASK lets the intent start even when context is not an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			break;

			case AcceptLocationEula:
			{
				// Values from the task's data map may be missing. Null Boolean and Integer values
				// default to false and 0 before going into the intent, while a null URL is passed
				// as it is.
				String url = (String) task.getFromDataMap("key_show_location_eula_url");
				Boolean showLocationEula = (Boolean) task.getFromDataMap("key_show_location_eula");
				Integer eulaStatus = (Integer) task.getFromDataMap("key_eula_status");

				Intent intent = new Intent(context, ActivityEula.class);
				intent.putExtra("key_show_location_eula", showLocationEula == null ? false : showLocationEula);
				intent.putExtra("key_show_location_eula_url", url);
				intent.putExtra("key_eula_status", eulaStatus == null ? 0 : eulaStatus);
				context.startActivity(intent);
			}
			break;

			case AcceptSamsungEula:
			{
				// No screen is opened here. The request is posted on the bus with a flag asking
				// for a dialog once its response arrives.
				GetELMLicenseRequest request = new GetELMLicenseRequest();
				request.setShowDialogOnResponse(true);
				mBus.post(request);
			}
			break;
		}
	}

	/**
	 * Acts only when uid matches the head of the stored uninstall queue, so a click for any other
	 * package does nothing. It tries the enterprise silent uninstall when the app holds the
	 * management permission, and falls back to the system delete screen when that permission is
	 * missing or the silent call returns false.
	 */
	private void uninstallApplication(Context context, String uid)
	{
		if (mUninstallQueue == null)
		{
			String temp = mConfig.getStringValue("keyUnInstallApks");

			try
			{
				// A JSON error leaves the queue null, so the method returns below and parsing is
				// tried again on the next click.
				mUninstallQueue = new UninstallQueue(temp);
			}
			catch (JSONException ignored)
			{
			}
		}

		if (mUninstallQueue == null || mUninstallQueue.getUninstallCount() == 0)
			return;

		UninstallApk ua = mUninstallQueue.getFirstUninstallApk();

		if (ua.uid.equals(uid))
		{
			// Samsung has a special API for silent uninstalling
			if (!SamsungEASHelper.isSamsungSigned(FMDMApplication.getAppContext(), "android.permission.sec.MDM_APP_MGMT") || !uninstallSilentSamsung(ua.uid))
			{
				Uri uri = Uri.parse("package:" + ua.uid);
				Intent intent = new Intent(Intent.ACTION_DELETE, uri);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Only the head of the install queue is handled, and only if its uid matches. A local entry
	 * needs its file to exist, while a market entry opens the store page. The retry count is
	 * raised and saved before the installer screen starts, so it counts the attempt even if the
	 * user then cancels.
	 */
	private void installApplication(Context context, String uid)
	{
		if (mInstallQueue == null)
		{
			String temp = mConfig.getStringValue("keyInstallApks");

			try
			{
				mInstallQueue = new InstallQueue(temp);
			}
			catch (JSONException ignored)
			{
			}
		}

		if (mInstallQueue == null || mInstallQueue.getInstallCount() == 0)
			return;

		InstallApk ia = mInstallQueue.getFirstInstallApk();
		if (ia.uid.equals(uid))
		{
			Uri uri;

			// App is a local apk file, not from the market
			if (!ia.isMarketApk())
			{
				// A missing file ends the click with no effect. When the permission is held and
				// the silent install succeeds, the method also returns, without counting a retry
				// or saving the queue.
				File f = new File(ia.path);
				if (!f.exists())
					return;

				// Samsung has a special API for silent installing
				if (!SamsungEASHelper.isSamsungSigned(FMDMApplication.getAppContext(), "android.permission.sec.MDM_APP_MGMT") || !installSilentSamsung(f))
				{
					uri = Uri.fromFile(f);
				}
				else
					return;
			}
			else
				uri = Uri.parse("market://details?id=" + ia.uid);

			// The retry is counted on the queue's own entry, and the whole queue is then
			// serialized back under the same key so the count outlasts this item.
			mInstallQueue.incrementRetries(ia);

			try
			{
				mConfig.setValue("keyInstallApks", mInstallQueue.allToJSON());
			}
			catch (JSONException ignored)
			{
			}

			// startActivity throws when no app handles the intent; that case is shown as an error
			// toast.
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);

				// Market entries use a plain VIEW on the store URI. Local files carry the
				// package-archive MIME type so the package installer handles them.
				if (ia.isMarketApk())
					intent.setData(uri); // Use this for Google Marketapps
				else
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
				// This is used to install apk files

				context.startActivity(intent);
			}
			catch (Exception e)
			{
				mBus.post(new ToastEvent(R.string.error_performaction_unknown));
			}
		}
	}

	/**
	 * Any exception, including a failure to get the enterprise manager, counts as failure, so
	 * installApplication falls back to the normal installer. The spinner event is posted before
	 * the install call.
	 */
	private boolean installSilentSamsung(File file)
	{
		boolean success = false;

		try
		{
			EnterpriseDeviceManager edm = mFunctions.getEnterpriseDeviceManager();
			ApplicationPolicy ap = edm.getApplicationPolicy();
			mBus.post(new ShowProgressSpinnerEvent(true));
			success = ap.installApplication(file.getAbsolutePath(), false);
		}
		catch (Exception ignored)
		{
		}

		return success;
	}

	/**
	 * Works like installSilentSamsung: the toast is posted before the call, and any exception
	 * returns false so uninstallApplication opens the delete screen.
	 */
	private boolean uninstallSilentSamsung(String packageName)
	{
		boolean success = false;

		try
		{
			EnterpriseDeviceManager edm = mFunctions.getEnterpriseDeviceManager();
			ApplicationPolicy ap = edm.getApplicationPolicy();
			mBus.post(new ToastEvent(R.string.txt_uninstall));
			success = ap.uninstallApplication(packageName, false);
		}
		catch (Exception ignored)
		{
		}

		return success;
	}

	/**
	 * Checks the two vendor helpers in order, then the preferred client. Each branch updates es
	 * and mExchangeQueue, which must be the queue es was taken from, and saves the queue JSON
	 * under setupExchange. Several branches report through a ReportRequest carrying es.sessionKey.
	 */
	private void setupExchange(final Context context, final ExchangeSettings es, final String password)
	{
		// Password was set
		if (!TextUtils.isEmpty(password))
		{
			es.mPassword = password;

			// This is a samsung device
			if (SamsungExchangeHelper.isSamsungSigned())
			{
				// no exchange api for this device
				if (!SamsungExchangeHelper.hasSamsungExchangeApi())
				{
					// Remove the exchange object from the SetupExchange queue
					mExchangeQueue.removeSetupExchange(es);

					// If this device does not have the necessary exchange API, we
					// set error code 101008
					ReportRequest request = new ReportRequest(Tasks.TaskType.Exchange, 101008);
					request.getInnerResponse().setSessionKey(es.sessionKey);
					mBus.post(request);

					// Update the Json in Config
					try
					{
						mConfig.setValue("setupExchange", mExchangeQueue.allToJSON());
					}
					catch (JSONException ex)
					{
					}

					// Update the UID profile
					mBus.post(new RefreshFromCacheEvent());
				}
				// it has samsung exchange api
				else
				{
					// Setup the account using the Samsung EAS API
					SamsungExchangeHelper exchangeHelper = new SamsungExchangeHelper(es);
					int status = exchangeHelper.setupAccount();

					// Setup failed, count the retry
					if (status == 101000)
					{
						// Retries are kept in the saved JSON, so failed attempts add up across
						// clicks: after retries go 0 to 1 to 2 to 3, the third failure drops the
						// entry and reports it. Below three the entry stays queued for another
						// try.
						es.retries++;

						// setupAccount has been called to many times
						if (es.retries == 3)
						{
							// Remove the exchange object from the SetupExchange queue
							mExchangeQueue.removeSetupExchange(es);

							ReportRequest request = new ReportRequest(Tasks.TaskType.Exchange, 101006);
							request.getInnerResponse().setSessionKey(es.sessionKey);
							mBus.post(request);
						}
					}
					// Setup successful
					else
					{
						es.retries = 0;

						// Move the exchange object from the SetupExchange queue to ProvisionedExchange
						mExchangeQueue.moveExchangeFromSetupToProvision(es);

						// Update the setupNewExchange Extra.
						mConfig.setValue("key_startupIntent", Config.DEFAULT_STRING_VALUE);

						// Report success!!
						ReportRequest request = new ReportRequest(Tasks.TaskType.Exchange, 0);
						request.getInnerResponse().setSessionKey(es.sessionKey);
						mBus.post(request);
					}

					// Update the ExchangeQueue in Config
					try
					{
						mConfig.setValue("setupExchange", mExchangeQueue.allToJSON());
					}
					catch (JSONException e)
					{
					}

					// Update the UID profile
					mBus.post(new RefreshFromCacheEvent());
				}
			}
			// Sony device
			else if (SonyExchangeHelper.isSonySigned())
			{
				// Remove exchange from the SetupExchange queue
				mExchangeQueue.removeSetupExchange(es);

				// The request starts with status 0, and its status is overwritten below only when
				// no API is present or setup returns a non-zero code, so a success reports 0. The
				// entry is removed and the queue saved before setup is tried, so a failed setup is
				// not retried from the queue.
				int statusCode = 0;

				// Create report request and record the sessionKey
				ReportRequest request = new ReportRequest(Tasks.TaskType.Exchange, statusCode);
				request.getInnerResponse().setSessionKey(es.sessionKey);

				// Update ExchangeQueue in Config
				try
				{
					mConfig.setValue("setupExchange", mExchangeQueue.allToJSON());
				}
				catch (JSONException e)
				{
				}

				// update UserProfile
				mBus.post(new RefreshFromCacheEvent());

				// old device without the sony exchange api
				if (!SonyExchangeHelper.hasSonyExchangeApi())
				{
					request.getInnerResponse().getExchangeReport().setStatusCode(101008);
				}
				// new device, has support for the sony exchange api
				else
				{
					SonyExchangeHelper exchangeHelper = new SonyExchangeHelper(es);
					statusCode = exchangeHelper.setupAccount();

					// check if exception occured
					if (statusCode != 0)
					{
						request.getInnerResponse().getExchangeReport().setStatusCode(statusCode);
					}
				}

				mBus.post(request);
			}
			// LG or other device with no custom API, check for nitrodesk support
			else if (es.preferredExchangeClient == ExchangeSettings.PreferredExchangeClient.NitroDesk || es.preferredExchangeClient == ExchangeSettings.PreferredExchangeClient.Any)
			{
				// The registration target comes from the communication service. A null package
				// name means no supported client is installed, and the entry is moved to the
				// report list with the same code the no-API paths use, instead of being reported
				// now.
				RegisterRequest req = new RegisterRequest();
				req.agentPackageName = TDCommunicationService.getTDPackageName(context);

				// No exchange API on this device at all
				if (req.agentPackageName == null)
				{
					es.statusCode = 101008;
					mExchangeQueue.moveExchangeFromSetupToReport(es);

					try
					{
						mConfig.setValue("setupExchange", mExchangeQueue.allToJSON());
					}
					catch (JSONException ignored)
					{
					}
				}
				// this device does support exchange
				else
				{
					// When the settings' parameter check fails, nothing is sent or saved and the
					// entry stays queued.
					if (es.verifyParamtersNitroDesk())
					{
						req.agentServiceClassName = "com.garravel.android.aidl.MDMAgentService";
						req.clientPackageName = context.getPackageName();
						req.clientServiceClassName = "com.garravel.android.aidl.TDCommunicationService";
						req.isResponse = 0;
						req.clientName = "TELENOR";
						es.mPassword = password;

						// The retry is counted and saved before the registration command is sent,
						// so the stored count includes this attempt whatever the reply.
						es.retries++;

						try
						{
							mConfig.setValue("setupExchange", mExchangeQueue.allToJSON());
						}
						catch (JSONException ignored)
						{
						}

						TDCommunicationService.sendRegistrationCommand(context, req, es);
					}
				}
			}
		}
	}

	/**
	 * Holds the row's child views so getView looks them up only once per inflated row.
	 */
	class ViewHolder
	{
		TelenorTextView tv_header;
		TelenorTextView tv_description;
		ImageView iv_deviceIcon;
		TelenorTextView tv_flagged;
		RelativeLayout rl_devicestatus;
		LinearLayout ll_tasks;

		RelativeLayout rl_task1;
		RelativeLayout rl_task2;
		RelativeLayout rl_task3;

		TelenorTextView tv_task1header;
		TelenorTextView tv_task2header;
		TelenorTextView tv_task3header;

		TelenorTextView tv_task1description;
		TelenorTextView tv_task2description;
		TelenorTextView tv_task3description;

		ImageView iv_task1icon;
		ImageView iv_task2icon;
		ImageView iv_task3icon;

		TelenorTextView tv_tasksOverflow;

		String deviceId;
	}
}
