/*
 * Runs the malware scanner screen: a list of found malware, quarantined items and ignored items,
 * with buttons to scan, quarantine or delete the items the user has checked. Scan progress arrives
 * as messages to CallbackHandler, which drives the progress dialog and rebuilds the list through
 * fillList. Checkbox events reach onMalwareCheckedEvent and fill checkedFiles and checkedApps,
 * which the quarantine and delete buttons use up. Apps are removed first by a silent
 * enterprise-policy uninstall; otherwise checked apps go one at a time through the system
 * uninstall screen, and onActivityResult moves the chain on. During quarantine the engine calls
 * the QuarantineDelegate methods, and uninstallApp blocks on a shared lock until onActivityResult
 * signals it.
 */
package no.talrimex.sikkermobil;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.obdator.engine.MalwareFoundAppList;
import com.obdator.engine.MalwareFoundFileList;
import com.obdator.engine.MalwareFoundItem;
import com.obdator.engine.MalwareFoundItemApp;
import com.obdator.engine.MalwareFoundItemFile;
import com.obdator.engine.MalwareFoundType;
import com.obdator.engine.MalwareIgnoreItemApp;
import com.obdator.engine.MalwareIgnoreItemFile;
import com.obdator.engine.MalwareIgnoreList;
import com.obdator.engine.Quarantine;
import com.obdator.engine.QuarantineDelegate;
import com.obdator.engine.QuarantineItem;
import com.obdator.engine.Scanner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.evromex.fmdm.models.IgnoreListItem;
import no.evromex.fmdm.models.ListHeader;
import no.evromex.fmdm.models.QuarantineListItem;
import no.evromex.fmdm.models.VirusItem;
import no.talrimex.sikkermobil.adapters.CustomArrayAdapter;
import no.talrimex.sikkermobil.adapters.IItem;
import no.talrimex.sikkermobil.events.MalwareChechedEvent;
import no.talrimex.sikkermobil.events.ToastEvent;
import no.talrimex.sikkermobil.events.UserFeedbackEvent;
import no.talrimex.sikkermobil.helpers.SamsungEASHelper;
import no.talrimex.sikkermobil.helpers.StringHelper;
import no.talrimex.sikkermobil.webroot.WebRootHelper;
import no.talrimex.sikkermobil.webroot.models.MalwareFound;

public class ActivityAntiVirus extends BaseActivity implements QuarantineDelegate {

	public static final String ACTION_SECURITY_MALWARE_FOUND = "action_malware_found";

	/**
	 * Request codes used when opening ActivityVirusDetails, one for each kind of list row that was
	 * tapped.
	 */
	public  static final int REQUEST_CODE_QUARANTINE_DETAILS = 154;
	public  static final int REQUEST_CODE_VIRUS_DETAILS = 155;
	public  static final int REQUEST_CODE_IGNORE_DETAILS = 156;

	/**
	 * Extra keys: a file path for found files and quarantined items, a package name for found
	 * apps, and a position in the ignore list for ignored apps or files.
	 */
	public static final String BUNDLE_KEY_FILEPATH = "bundle_key_filepath";
	public static final String BUNDLE_KEY_PACKAGENAME = "bundle_key_packagename";
	public static final String BUNDLE_KEY_IGNORE_APP_INDEX = "bundle_key_ipi";
	public static final String BUNDLE_KEY_IGNORE_FILE_INDEX = "bundle_key_ifi";

    /**
     * Request code for the uninstall chain started by the delete button; onActivityResult uses it
     * to move on to the next checked app.
     */
    private static final int WEBROOT_UNINSTALL_MANUAL_REQUEST_CODE = 485;
    /**
     * Request code for uninstalls started by uninstallApp during quarantine; its result wakes the
     * thread waiting on m_uninstallSignal.
     */
    private final int WEBROOT_UNINSTALL_REQUEST_CODE = 445;
	private ListView lv_viruses;
	private ProgressDialog progressDialog;
	/**
	 * Passed to runFullSystemScan; built without a looper argument while the activity is being
	 * created, so handleMessage runs on the main thread.
	 */
	private CallbackHandler mCallbackHandler = new CallbackHandler();
	/**
	 * Read once in onCreate; decides whether the list is filled in onCreate and onResume and
	 * whether the three buttons start enabled.
	 */
	boolean isWebrootLicenseActive = false;
	/**
	 * Filled by onMalwareCheckedEvent; the delete paths remove entries as they succeed, and both
	 * buttons replace the lists with new empty ones afterwards.
	 */
	private List<MalwareFoundItemApp> checkedApps = new ArrayList<MalwareFoundItemApp>();
	private List<MalwareFoundItemFile> checkedFiles = new ArrayList<MalwareFoundItemFile>();
	/**
	 * Quarantine dialog, created lazily by showQuarantineDialog and set back to null by
	 * hideQuarantineDialog so that it can be shown again.
	 */
	private ProgressDialog m_dlg = null;
	/**
	 * Bound to the main looper, so the UI work in the quarantine delegate callbacks runs on the
	 * main thread.
	 */
	private Handler m_handler = new Handler();

    /**
     * Turns scan messages into dialog and list updates: msg.what picks the action, and
     * UPDATE_PROGRESSDIALOG carries the percentage and optional text in the message Bundle.
     */
    public class CallbackHandler extends Handler {

		public static final int SHOW_PROGRESSDIALOG = 0;
		public static final int UPDATE_PROGRESSDIALOG = 1;
		public static final int DISMISS_PROGRESSDIALOG = 2;
		public static final int UPDATE_UI = 3;
		public static final int DISMISS_PROGRESSDIALOG_AND_UPDATE_UI = 4;

		public static final String PERCENT_COMPLETE = "key_percent_complete";
		public static final String SHOW_STRING = "key_show_string";

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case CallbackHandler.SHOW_PROGRESSDIALOG:
				showProgressDialog();
				break;
			case CallbackHandler.UPDATE_PROGRESSDIALOG:
				// A missing percentage reads as 0, and a missing string is null, which
				// updateProgressDialog ignores.
				Bundle progressStatus = msg.getData();
				updateProgressDialog(
						progressStatus.getInt(CallbackHandler.PERCENT_COMPLETE),
						progressStatus.getString(CallbackHandler.SHOW_STRING));
				break;
			case CallbackHandler.DISMISS_PROGRESSDIALOG:
				dismissProgressDialog();
				break;
			case CallbackHandler.UPDATE_UI:
				fillList();
				break;
			case CallbackHandler.DISMISS_PROGRESSDIALOG_AND_UPDATE_UI:
				dismissProgressDialog();
				fillList();
				break;
			}
		}
	}

	/**
	 * Tries to uninstall each checked app silently through the enterprise application policy, but
	 * only when the app-management permission check passes. Each app that uninstalls is dropped
	 * from the stored found-app list and from checkedApps. Returns true only when every call
	 * succeeded. Example: three apps checked and two uninstall, so checkedApps keeps one, failures
	 * is 1 and the result is false.
	 */
	private boolean uninstallWithSamsung()
	{
        boolean success = false;
        int failures = 0;

		final Context ctx = FMDMApplication.getAppContext();

		boolean isSamsungAndPermissionsSet = SamsungEASHelper.isSamsungSigned(ctx, "android.permission.sec.MDM_APP_MGMT");
		if(isSamsungAndPermissionsSet)
		{
            try
            {
                EnterpriseDeviceManager edm = mFunctions.getEnterpriseDeviceManager();
                ApplicationPolicy ap = edm.getApplicationPolicy();
                // Removals are collected and applied after the loop because removing from
                // checkedApps while iterating it would throw ConcurrentModificationException.
                List<MalwareFoundItemApp> deleteApps = new ArrayList<MalwareFoundItemApp>();
                for(MalwareFoundItemApp app : checkedApps)
                {
                    boolean status = ap.uninstallApplication(app.getPackageName(), false);
                    if(status)
                    {
                        MalwareFoundAppList.removePackage(this, app.getPackageName());
                        deleteApps.add(app);
                    }
                    else
                        failures++;
                }

                for(MalwareFoundItemApp app : deleteApps)
                {
                    if(checkedApps.contains(app))
                        checkedApps.remove(app);
                }

                if(failures == 0)
                    success = true;
            }
            catch (Exception e)
            {

            }

		}

        // False when the permission check fails, any uninstall fails or an exception is thrown;
        // the delete handler then falls back to the system uninstall screen.
        return success;

	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide the default title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Must come after requestWindowFeature, which throws once content has been set.
		setContentView(R.layout.activity_antivirus);

		lv_viruses = (ListView) findViewById(R.id.lv_viruses);

		// With no active license the list stays empty and the scan, quarantine and delete buttons
		// start disabled.
		isWebrootLicenseActive = WebRootHelper.isWebRootActive();
		if (isWebrootLicenseActive) {
			fillList();
		}

		findViewById(R.id.ll_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.b_scanNow).setEnabled(isWebrootLicenseActive);
		findViewById(R.id.b_scanNow).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only one scan runs at a time; a tap during a scan only posts an information
				// message.
				if(Scanner.scanInProgress()){
					UserFeedbackEvent ufe = new UserFeedbackEvent(getString(R.string.scan_in_progress));
					ufe.setType(UserFeedbackEvent.Type.INFORMATION);
					mBus.post(ufe);
				} else {
					// Progress and completion messages come back through mCallbackHandler; the
					// repeating scan schedule is then reset.
					WebRootHelper.runFullSystemScan(mCallbackHandler);
					WebRootHelper.resetRepeatingSystemScan();
				}
			}
		});
		findViewById(R.id.b_quarantine).setEnabled(isWebrootLicenseActive);
		findViewById(R.id.b_quarantine).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Files are added before apps; the list is refreshed later by quarantineComplete,
				// not here.
				List<MalwareFoundItem> selectedItems = new ArrayList<MalwareFoundItem>();
				for (MalwareFoundItemFile item : checkedFiles)
					selectedItems.add(item);
				for (MalwareFoundItemApp item : checkedApps)
					selectedItems.add(item);

				if (selectedItems != null && selectedItems.size() > 0) {
					if (Quarantine.startQuarantine(
									ActivityAntiVirus.this,
									ActivityAntiVirus.this, selectedItems)) {
					}
				}

				// Selections are cleared whether or not the quarantine started, so the user must
				// check items again.
				checkedApps = new ArrayList<MalwareFoundItemApp>();
				checkedFiles = new ArrayList<MalwareFoundItemFile>();
			}
		});

		findViewById(R.id.b_delete).setEnabled(isWebrootLicenseActive);
		findViewById(R.id.b_delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No files or apps checked, do nothing
				if(checkedFiles.size() == 0 && checkedApps.size() == 0) {
					return;
				}
				// Counts files that could not be deleted; it is later set to -1 as a marker that
				// the manual uninstall chain is running.
				int failures = 0;
				if(checkedFiles.size() > 0){
					List<MalwareFoundItemFile> deleteFiles = new ArrayList<MalwareFoundItemFile>();
					for (MalwareFoundItemFile file : checkedFiles){

						String path = file.getFilePath();
						boolean status = false;
						File fp = new File(path);
						// A file that no longer exists counts as a failure, because status stays
						// false.
						if( fp != null && fp.exists())
						{
							status = fp.delete();
						}
						if(status){
							MalwareFoundFileList.removeFile(ActivityAntiVirus.this, file.getFilePath());
							deleteFiles.add(file);
						} else {
							failures++;
						}
					}
					for(MalwareFoundItemFile file : deleteFiles){
						if(checkedFiles.contains(file))
							checkedFiles.remove(file);
					}
				}


				if(checkedApps.size() > 0){

					// Silent uninstall first; if it returns false, the first remaining checked app
					// is sent to the system uninstall screen. failures becomes -1 only when no
					// file failed, so a file failure still gives the partial-removal toast.
					// Example: no file failures and no permission gives -1 and no toast here.
					boolean status = uninstallWithSamsung();
					if(!status)
					{
						if(failures == 0) {
							failures = -1;
						}
						MalwareFoundItemApp app = checkedApps.get(0);
						String packageName = app.getPackageName();
						Intent intent = new Intent(Intent.ACTION_DELETE);
						Uri packageURI = Uri.fromParts("package", packageName, null);
						intent.setData(packageURI);
						startActivityForResult(intent, WEBROOT_UNINSTALL_MANUAL_REQUEST_CODE);
					}

				}

				// Only files are cleared here; checkedApps must stay filled while the manual chain
				// runs, because onActivityResult reads it.
				checkedFiles = new ArrayList<MalwareFoundItemFile>();

				// 0 reports full removal and clears the apps, a positive count reports partial
				// removal, and -1 stays silent because onActivityResult reports each app.
				if(failures == 0)
				{
					mBus.post(new ToastEvent(R.string.sec_all_malware_removed));
					checkedApps = new ArrayList<MalwareFoundItemApp>();
				}
				else if(failures != -1) //-1 Uninstalling manually.
				{
					mBus.post(new ToastEvent(R.string.sec_not_all_malware_removed));
				}

				fillList();
			}
		});

		lv_viruses
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View v,
							int position, long id) {
						// Each row type opens ActivityVirusDetails with its own request code and
						// extras: a file path or package name for found malware, the quarantine
						// file path for quarantined items and the ignore-list index for ignored
						// entries.
						IItem item = (IItem) adapter.getAdapter().getItem(
								position);

						if (item instanceof VirusItem) {
							VirusItem virusItem = (VirusItem) item;
							MalwareFoundItem mfi = virusItem.getItem();

							// Any type other than File is handled as an installed app.
							if (mfi.getMalwareFoundType().equals(
									MalwareFoundType.File)) {
								MalwareFoundItemFile mfif = (MalwareFoundItemFile) mfi;

								Intent intent = new Intent(
										ActivityAntiVirus.this,
										ActivityVirusDetails.class);
								intent.putExtra(BUNDLE_KEY_FILEPATH,
										mfif.getFilePath());
								startActivityForResult(intent,
										REQUEST_CODE_VIRUS_DETAILS);
							} else {
								MalwareFoundItemApp mfia = (MalwareFoundItemApp) mfi;

								Intent intent = new Intent(
										ActivityAntiVirus.this,
										ActivityVirusDetails.class);
								intent.putExtra(BUNDLE_KEY_PACKAGENAME,
										mfia.getPackageName());
								startActivityForResult(intent,
										REQUEST_CODE_VIRUS_DETAILS);
							}
						} else if (item instanceof QuarantineListItem) {
							QuarantineListItem qliItem = (QuarantineListItem) item;

							QuarantineItem qif = qliItem.getItem();

							Intent intent = new Intent(ActivityAntiVirus.this,
									ActivityVirusDetails.class);
							intent.putExtra(BUNDLE_KEY_FILEPATH,
									qif.getQuarantineFilePath());
							startActivityForResult(intent,
									REQUEST_CODE_QUARANTINE_DETAILS);

						} else if (item instanceof IgnoreListItem) {
							Intent intent = new Intent(ActivityAntiVirus.this,
									ActivityVirusDetails.class);
							// An ignore row holds either an app or a file; the index is the
							// ignore-list position that fillList used as the SparseArray key.
							if(((IgnoreListItem) item).getItemApp() != null){
								intent.putExtra(BUNDLE_KEY_IGNORE_APP_INDEX,
										((IgnoreListItem) item).getIndex());
							} else {
								intent.putExtra(BUNDLE_KEY_IGNORE_FILE_INDEX,
										((IgnoreListItem) item).getIndex());
							}
							startActivityForResult(intent,
									REQUEST_CODE_IGNORE_DETAILS);
						}
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilds the list whenever the screen comes back to the foreground, so it shows the
		// current stored lists.
		if(isWebrootLicenseActive){
			fillList();
		}
	}

	/**
	 * Rebuilds the whole list from stored state: the last scan time, then sections for found
	 * malware, quarantine and ignored items, each header added only when its section has entries.
	 * Ignored entries keep their ignore-list position as the key. The quarantine and delete
	 * buttons are enabled whenever any row exists, even if all rows are ignored entries.
	 */
	public void fillList() {
		long lastScan = PreferenceManager.getDefaultSharedPreferences(this).getLong("LastScan", 0);

		// A stored value of 0 means no scan was recorded, and the text shows the "never" string
		// instead.
		if(lastScan != 0){
			((TelenorTextView)findViewById(R.id.tv_lastScan)).setText(getString(R.string.last_scan, DateFormat.format("E dd. MMM yyyy, kk:mm",lastScan)));
		}
		else{
			((TelenorTextView)findViewById(R.id.tv_lastScan)).setText(getString(R.string.last_scan, getString(R.string.never)));
		}

		List<MalwareFoundItem> found = MalwareFound.allMalwareFound();
		List<QuarantineItem> quarantineItems = MalwareFound.allQuarantineItems();

		SparseArray<MalwareIgnoreItemApp> ignoredApps = new SparseArray<MalwareIgnoreItemApp>();
		SparseArray<MalwareIgnoreItemFile> ignoredFiles = new SparseArray<MalwareIgnoreItemFile>();
		for (int i = 0; i < MalwareIgnoreList.appListSize(ActivityAntiVirus.this); i++) {
			ignoredApps.put(i, MalwareIgnoreList.getIgnoredApp(ActivityAntiVirus.this, i));
		}
		for (int i = 0; i < MalwareIgnoreList.fileListSize(ActivityAntiVirus.this); i++) {
			ignoredFiles.put(i,
					MalwareIgnoreList.getIgnoredFile(ActivityAntiVirus.this, i));
		}

		List<IItem> items = new ArrayList<IItem>();

		if (found != null && found.size() > 0) {
			ListHeader viruses = new ListHeader(
					getString(R.string.viruses_listheader));
			items.add(viruses);
			for (MalwareFoundItem foundItem : found) {
				items.add(new VirusItem(foundItem));
			}
		}
		if (quarantineItems != null && quarantineItems.size() > 0) {
			ListHeader quarantines = new ListHeader(
					getString(R.string.quarantines_listheader));
			items.add(quarantines);
			for (QuarantineItem foundItem : quarantineItems) {
				// Only InstalledApp and File quarantine items get rows; other types are skipped.
				if (foundItem.getMalwareFoundType() == MalwareFoundType.InstalledApp) {
					items.add(new QuarantineListItem(foundItem));
				} else if (foundItem.getMalwareFoundType() == MalwareFoundType.File) {
					items.add(new QuarantineListItem(foundItem));
				}
			}
		}

		if(ignoredFiles.size() > 0 || ignoredApps.size() > 0) {
			ListHeader ignores = new ListHeader(
					getString(R.string.malware_ignored));
			items.add(ignores);
		}

		// Ignored apps come before ignored files, each in ignore-list order.
		for (int i = 0; i < ignoredApps.size(); i++) {
			items.add(new IgnoreListItem(ignoredApps.valueAt(i), null, ignoredApps.keyAt(i)));
		}
		for (int i = 0; i < ignoredFiles.size(); i++) {
			items.add(new IgnoreListItem(null, ignoredFiles.valueAt(i), ignoredFiles.keyAt(i)));
		}

		lv_viruses.setAdapter(new CustomArrayAdapter(ActivityAntiVirus.this,
				items));

		if (items.size() > 0) {
			findViewById(R.id.b_quarantine).setEnabled(true);
			findViewById(R.id.b_delete).setEnabled(true);
		}else{
			findViewById(R.id.b_quarantine).setEnabled(false);
			findViewById(R.id.b_delete).setEnabled(false);
		}

	}

	/**
	 * Does nothing while the dialog is not showing; null or empty text keeps the previous message.
	 */
	private void updateProgressDialog(int progress, String text) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setProgress(progress);
			if (!TextUtils.isEmpty(text)) {
				progressDialog.setMessage(text);
			}
		}
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Keeps checkedFiles and checkedApps in step with the row checkboxes; any type other than File
	 * goes to checkedApps, and unchecking removes the first equal entry.
	 */
	@Subscribe
	public void onMalwareCheckedEvent(MalwareChechedEvent event) {
		// Made special list for checked items

		MalwareFoundItem item = event.getItem();
		if (item.getMalwareFoundType().equals(MalwareFoundType.File)) {
			if (event.isChecked()) {
				checkedFiles.add((MalwareFoundItemFile) item);
			} else {
				checkedFiles.remove(item);
			}
		} else {
			if (event.isChecked()) {
				checkedApps.add((MalwareFoundItemApp) item);
			} else {
				checkedApps.remove(item);
			}
		}
	}


	/**
	 * The dialog is built once and reused; cancelling it with back cancels the scan, while touches
	 * outside do not. After show, API 11 and later hide the numeric progress text, and the message
	 * view, if found, is fixed at two lines.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showProgressDialog() {

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle(getString(R.string.sec_scanner));
			progressDialog.setMessage(getString(R.string.sec_scanner_txt));
			progressDialog.setCancelable(true);
			progressDialog.setIndeterminate(false);
			progressDialog.setMax(100);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							WebRootHelper.cancelScan();
						}
					});
		}

		progressDialog.show();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			progressDialog.setProgressNumberFormat(null);
		}

		TextView tv_message = (TextView) progressDialog.findViewById(android.R.id.message);
		if(tv_message != null){
			tv_message.setLines(2);
		}
	}

	/**
	 * Errors from dismiss are ignored, and m_dlg is always reset so that the next
	 * showQuarantineDialog builds a new dialog.
	 */
	private void hideQuarantineDialog()
	{
		try
		{
			if (m_dlg != null)
				m_dlg.dismiss();
		}
		catch (Exception ex)
		{

		}

		m_dlg = null;
	}

	/**
	 * Indeterminate and not cancelable; the null check keeps a second dialog from stacking on an
	 * open one.
	 */
	private void showQuarantineDialog()
	{
		if (m_dlg == null)
			m_dlg = ProgressDialog.show(this, getString(R.string.sec_quarantining_malware), StringHelper.getCorrectProductString(R.string.sec_quarantingin_req_malware), true, false);
	}

	@Override
	public boolean quarantineFailure(MalwareFoundItem item,
			Exception e) {
		return true;
	}

	@Override
	public void quarantineComplete(int failures) {
		m_handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				fillList();
				hideQuarantineDialog();
			}
		});
	}

	@Override
	public void quarantineStart() {
		m_handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				showQuarantineDialog();
			}
		});
	}

	@Override
	public void quarantineProgressUpdate(MalwareFoundType malwareFoundType, String text,
			int progress) {

	}

    /**
     * resultCode is not read; whether an uninstall worked is decided by checking if the package is
     * still installed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Wakes the thread blocked in uninstallApp.
        if (requestCode == WEBROOT_UNINSTALL_REQUEST_CODE) {
            synchronized (m_uninstallSignal) {
                m_uninstallSignal.notify();
            }
        } else if(requestCode == WEBROOT_UNINSTALL_MANUAL_REQUEST_CODE) {
			MalwareFoundItemApp app = null;
			try{
				// The head of checkedApps is the app just shown on the uninstall screen; it is
				// removed whether or not it was uninstalled, and the next one is launched.
				// Example: two apps checked gives two uninstall screens in turn, then an empty
				// list and a refresh.
				app = checkedApps.remove(0);
				if(Scanner.packageInstalled(this, app.getPackageName())){
					mBus.post(new ToastEvent(getString(R.string.uninstall_failed, app.getDisplayName())));
				} else {
					MalwareFoundAppList.removePackage(ActivityAntiVirus.this, app.getPackageName());
				}

				if(checkedApps.size() > 0){

					app = checkedApps.get(0);
					String packageName = app.getPackageName();
					Intent intent = new Intent(Intent.ACTION_DELETE);
					Uri packageURI = Uri.fromParts("package", packageName, null);
					intent.setData(packageURI);
					startActivityForResult(intent, WEBROOT_UNINSTALL_MANUAL_REQUEST_CODE);
				} else {
					checkedApps = new ArrayList<MalwareFoundItemApp>();
					fillList();
				}
			} catch (IndexOutOfBoundsException ioobe) {
				//All apps have been deleted
			}
		}
    }

    /**
     * Static lock: uninstallApp waits on it and onActivityResult notifies it.
     */
    private static volatile Object m_uninstallSignal = new Object();

    /** This method will block until the app is uninstalled. */
    @Override
    public boolean uninstallApp(MalwareFoundItemApp malwareFoundItemApp,
                                QuarantineItem quarantineItem) {
        // The wait ends when any result for WEBROOT_UNINSTALL_REQUEST_CODE arrives or the thread
        // is interrupted. onActivityResult runs on the main thread, so calling this there would
        // block the notify it waits for. The install state is checked again at the end, so a
        // cancelled uninstall returns false.
        String packageName = malwareFoundItemApp.getPackageName();

        // An app that is already gone skips the uninstall screen and returns true.
        if (Scanner.packageInstalled(this, packageName)) {
            Intent intent = new Intent(Intent.ACTION_DELETE);
            Uri packageURI = Uri.fromParts("package", packageName, null);
            intent.setData(packageURI);
            startActivityForResult(intent, WEBROOT_UNINSTALL_REQUEST_CODE);

            try {
                synchronized (m_uninstallSignal) {
                    m_uninstallSignal.wait();
                }
            }
            catch (InterruptedException ex) {
            }
        }

        return !Scanner.packageInstalled(this, packageName);
    }

}
