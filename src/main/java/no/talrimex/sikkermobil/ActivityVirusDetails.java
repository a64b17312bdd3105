package no.talrimex.sikkermobil;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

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

import java.io.File;
import java.util.Collections;

import no.evromex.fmdm.customviews.TelenorTextView;

/**
 * An item of the antivirus screen with what can be done to it: a detected file (quarantine,
 * delete, ignore), a detected app (uninstall, ignore), a quarantined item (restore, delete) or an
 * ignored one (stop ignoring). The antivirus screen's path extra serves both detected and
 * quarantined files, so the quarantine is looked in first.
 */
public class ActivityVirusDetails extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_virusdetails);
        Bundle extras = getIntent().getExtras();
        String path = extras.getString(ActivityAntiVirus.BUNDLE_KEY_FILEPATH);
        String packageName = extras.getString(ActivityAntiVirus.BUNDLE_KEY_PACKAGENAME);
        if (path != null && Quarantine.getItem(this, path) != null) {
            showQuarantined(Quarantine.getItem(this, path));
        } else if (path != null) {
            for (MalwareFoundItemFile file : MalwareFoundFileList.getAll(this)) {
                if (file.getFilePath().equals(path)) {
                    showFound(file, file.getThreatName(), path);
                }
            }
        } else if (packageName != null) {
            for (MalwareFoundItemApp app : MalwareFoundAppList.getAll(this)) {
                if (app.getPackageName().equals(packageName)) {
                    showFound(app, app.getThreatName(), app.getDisplayName());
                }
            }
        } else if (extras.containsKey(ActivityAntiVirus.BUNDLE_KEY_IGNORE_APP_INDEX)) {
            final int index = extras.getInt(ActivityAntiVirus.BUNDLE_KEY_IGNORE_APP_INDEX);
            MalwareIgnoreItemApp app = MalwareIgnoreList.getIgnoredApp(this, index);
            showIgnored(app.getDefMetadata(this).getName(), app.getDisplayName(), new Runnable() {
                public void run() {
                    MalwareIgnoreList.removeApp(ActivityVirusDetails.this, index);
                }
            });
        } else {
            final int index = extras.getInt(ActivityAntiVirus.BUNDLE_KEY_IGNORE_FILE_INDEX);
            MalwareIgnoreItemFile file = MalwareIgnoreList.getIgnoredFile(this, index);
            showIgnored(file.getDefMetadata(this).getName(), file.getFilePath(), new Runnable() {
                public void run() {
                    MalwareIgnoreList.removeFile(ActivityVirusDetails.this, index);
                }
            });
        }
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void show(String threat, String name) {
        ((TelenorTextView) findViewById(R.id.tv_header)).setText(threat);
        ((TelenorTextView) findViewById(R.id.tv_description)).setText(name);
    }

    /** Shows the button; a tap runs the action and closes the screen. */
    private void action(int buttonId, final Runnable action) {
        View button = findViewById(buttonId);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
                finish();
            }
        });
    }

    private void showFound(final MalwareFoundItem item, String threat, String name) {
        show(threat, name);
        action(R.id.b_ignore, new Runnable() {
            public void run() {
                MalwareIgnoreList.ignore(ActivityVirusDetails.this, item);
            }
        });
        if (item.getMalwareFoundType() == MalwareFoundType.InstalledApp) {
            action(R.id.b_delete, new Runnable() {
                public void run() {
                    startActivity(new Intent(Intent.ACTION_DELETE,
                            Uri.parse("package:" + ((MalwareFoundItemApp) item).getPackageName())));
                }
            });
            return;
        }
        final String path = ((MalwareFoundItemFile) item).getFilePath();
        action(R.id.b_delete, new Runnable() {
            public void run() {
                if (new File(path).delete()) {
                    MalwareFoundFileList.removeFile(ActivityVirusDetails.this, path);
                }
            }
        });
        action(R.id.b_quarantine, new Runnable() {
            public void run() {
                Quarantine.startQuarantine(ActivityVirusDetails.this, new FileQuarantine(), Collections.singletonList(item));
            }
        });
    }

    private void showQuarantined(final QuarantineItem item) {
        show(item.getThreatName(), item.getOriginalPath());
        if (item.getMalwareFoundType() == MalwareFoundType.File) {
            action(R.id.b_restore, new Runnable() {
                public void run() {
                    Quarantine.restore(ActivityVirusDetails.this, item);
                }
            });
        }
        action(R.id.b_delete, new Runnable() {
            public void run() {
                Quarantine.delete(ActivityVirusDetails.this, item);
            }
        });
    }

    private void showIgnored(String threat, String name, Runnable unignore) {
        show(threat, name);
        action(R.id.b_unignore, unignore);
    }

    /** A file's quarantine needs no questions: it is moved on the engine's thread. */
    private static class FileQuarantine implements QuarantineDelegate {
        public boolean quarantineFailure(MalwareFoundItem item, Exception e) {
            return true;
        }

        public void quarantineComplete(int failures) {
        }

        public void quarantineStart() {
        }

        public void quarantineProgressUpdate(MalwareFoundType type, String text, int progress) {
        }

        public boolean uninstallApp(MalwareFoundItemApp app, QuarantineItem item) {
            return false;
        }
    }
}
