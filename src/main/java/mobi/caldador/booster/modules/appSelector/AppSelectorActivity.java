/*
 * Lets the user pick launchable apps to add to the app's stored list. On each resume a background
 * task gathers every launcher activity on the device and drops the current package, packages
 * already held in AppRecordStore, and packages passed in through the intent's "appList". The rest
 * are sorted by label and shown in a grid whose adapter toggles selection on tap. The done button
 * saves the selection through AppListLoader on another background task and finishes with
 * RESULT_OK. With nothing selected, the activity simply finishes.
 */
package mobi.caldador.booster.modules.appSelector;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.AppLog;
import mobi.caldador.booster.R;
import mobi.caldador.booster.storage.AppListLoader;
import mobi.caldador.booster.data.apps.AppRecordStore;
import mobi.caldador.booster.data.apps.entity.AppRecord;
import mobi.caldador.booster.model.AppEntry;
import mobi.caldador.booster.model.AppInfo;
import mobi.caldador.booster.modules.booster.AppSelection;
import mobi.caldador.booster.uibase.BaseActivity;

public class AppSelectorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package names handed in by the caller. Apps from these packages are left out of the grid.
     */
    List<String> appList;
    GridView appGrid;
    ProgressBar progressBar;
    private ImageView doneButton;
    AppSelectorAdapter adapter;
    private Toolbar toolbar;
    /**
     * Passed to every AppInfo built here so it can fill in per-app details. It is released in
     * onDestroy.
     */
    private AppSelection manager;
    /**
     * The most recent loading task, kept so onDestroy can cancel it if it is still running.
     */
    private AsyncTask currentTask;
    ImageView bottomBg, doneImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_selector);
        // Reads the list from a Bundle extra named "bundle" under the key "appList". Without that
        // extra, an empty list is used.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            appList = getIntent().getBundleExtra("bundle").getStringArrayList("appList");
        } else {
            appList = new ArrayList<>();
        }
        initToolbar();
        initViews();
        manager = new AppSelection(this);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        appGrid = (GridView) findViewById(R.id.gridview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        doneButton = (ImageView) findViewById(R.id.imageview_done);
        bottomBg = (ImageView) findViewById(R.id.iv_bottom_bg);
        // This uses the same view id as doneButton, so both fields point at one view, which gets
        // both the click and the touch listeners.
        doneImageView = (ImageView) findViewById(R.id.imageview_done);
        // adapter only exists once loading finishes, but the grid is hidden until then, so no item
        // can be tapped earlier.
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                adapter.toggleSelection(position);
            }
        });
        doneButton.setOnClickListener(this);
        doneImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        doneImageView.setScaleX(0.8f);
                        doneImageView.setScaleY(0.8f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        doneImageView.setScaleX(1.0f);
                        doneImageView.setScaleY(1.0f);
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the normal click still reaches
                // onClick after the shrink-and-restore effect.
                return false;
            }
        });
    }

    protected void onResume() {
        super.onResume();
        // Loading runs on every resume, so apps installed while the activity was in the background
        // show up when it returns.
        startLoading();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Only a task still running is cancelled. showApps checks isCancelled so a cancelled load
        // does not touch the views.
        if (currentTask != null && currentTask.getStatus() == AsyncTask.Status.RUNNING) {
            currentTask.cancel(true);
        }
        manager.release();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageview_done:
                onDoneClicked(view);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void onDoneClicked(final View view) {
        final List list = adapter.getSelectedApps();
        // With a non-empty selection the view is disabled while saving, which stops a second tap
        // from starting another save.
        if (list.size() > 0) {
            view.setEnabled(false);
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    return saveSelection((String[]) params);
                }

                @Override
                protected void onPostExecute(Object result) {
                    onSelectionSaved((Boolean) result);
                }

                protected Boolean saveSelection(String... strings) {
                    // Runs on a pool thread and adds the selected entries to the stored list. The
                    // returned flag is not used by onSelectionSaved.
                    AppListLoader.getInstance(AppContext.get()).addApps(list);
                    return false;
                }

                protected void onSelectionSaved(Boolean aBoolean) {
                    AppLog.log(tag + " onDoneImageClick onPostExecute");
                    view.setEnabled(true);
                    setResult(RESULT_OK);
                    finish();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            return;
        }
        // An empty selection closes the activity with RESULT_CANCELED and saves nothing.
        finish();
        setResult(RESULT_CANCELED);
    }

    private void startLoading() {
        currentTask = new AsyncTask() {
            protected Object doInBackground(Object[] params) {
                return loadAppList((String[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                showApps((List) result);
            }

            protected void onPreExecute() {
                // Hides the grid and done controls and shows the progress bar until showApps swaps
                // them back.
                appGrid.setVisibility(View.GONE);
                bottomBg.setVisibility(View.GONE);
                doneImageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            // For example, with launchable packages a, b and c, a stored record for b and appList
            // ["a"]: findLaunchableApps returns a and c, the loop collects a, and only c is
            // returned. It is returned sorted by label.
            protected List<AppEntry> loadAppList(String... params) {
                List<AppRecord> records = AppRecordStore.getInstance(AppContext.get()).getDao().getAll();
                List listed = new ArrayList();
                Set storedPackages = new HashSet();
                for (AppRecord record : records) {
                    storedPackages.add(record.getPackageName());
                }
                List<AppEntry> apps = findLaunchableApps(storedPackages);
                for (String packageName : appList) {
                    for (AppEntry appEntry : apps) {
                        // Each package name is compared against every entry, so a package with
                        // several launcher activities has all of them collected.
                        if (packageName.equals(appEntry.appInfo.componentName.getPackageName())) {
                            listed.add(appEntry);
                        }
                    }
                }
                // removeAll drops every collected entry from the list that will be shown.
                apps.removeAll(listed);
                sortApps(apps);
                return apps;
            }

            protected void showApps(List<AppEntry> apps) {
                AppLog.log(tag + " onPostExecute " + apps.size());
                if (!isCancelled()) {
                    // A new adapter is built on each load, so any earlier selection is replaced by
                    // the fresh list.
                    adapter = new AppSelectorAdapter(AppSelectorActivity.this, apps);
                    appGrid.setAdapter(adapter);
                    progressBar.setVisibility(View.GONE);
                    appGrid.setVisibility(View.VISIBLE);
                    bottomBg.setVisibility(View.VISIBLE);
                    doneImageView.setVisibility(View.VISIBLE);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    private List<AppEntry> findLaunchableApps(Set excludedPackages) {
        int i;
        PackageManager packageManager = AppContext.get().getPackageManager();
        // Finds every activity that answers the MAIN action in the LAUNCHER category, which are
        // the entries a home screen shows.
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> activities = new ArrayList<>();
        try {
            activities = AppContext.get().getPackageManager().queryIntentActivities(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List apps = new ArrayList();
        for (i = 0; i < activities.size(); i++) {
            ResolveInfo resolveInfo = activities.get(i);
            // Skips packages already stored and this app's own package.
            if (!excludedPackages.contains(resolveInfo.activityInfo.packageName) && !resolveInfo.activityInfo.packageName.equals(AppContext.get().getPackageName())) {
                // Each AppInfo is built on the calling thread, and loadAppList calls this from the
                // background task.
                apps.add(new AppEntry(new AppInfo(packageManager, resolveInfo, manager, null), null));
            }
        }
        return apps;
    }

    private void sortApps(List<AppEntry> list) {
        Collections.sort(list, new Comparator<AppEntry>() {
            public int compare(AppEntry app1, AppEntry app2) {
                return compareByLabel(app1, app2);
            }

            public int compareByLabel(AppEntry app1, AppEntry app2) {
                // String.compareTo is case-sensitive and compares by character value, so "Zoo"
                // sorts before "apple".
                return app1.appInfo.label.compareTo(app2.appInfo.label);
            }
        });
    }
}
