/*
 * Lets the user choose which launchable apps go into a whitelist, saved in the "white_list"
 * SharedPreferences file. Each onResume starts a background AsyncTask that queries launcher
 * activities, drops this app's own entries and sorts the rest by label. On the UI thread the saved
 * component set is read back, saved apps are marked selected and placed first, and the result is
 * shown in a grid through WhiteListAdapter. The confirm button writes the adapter's selected
 * component strings and names back to preferences and closes the screen.
 */
package mobi.caldador.booster.modules.whitelist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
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
import mobi.caldador.booster.R;
import mobi.caldador.booster.model.AppEntry;
import mobi.caldador.booster.model.AppInfo;
import mobi.caldador.booster.modules.booster.AppSelection;
import mobi.caldador.booster.uibase.BaseActivity;

public class WhiteListActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Rebuilt on each load; it ends up holding the saved apps first and then all the others, and
     * becomes the adapter's list when any saved app is installed.
     */
    List<AppEntry> selectedApps = new ArrayList<>();
    GridView appGrid;
    WhiteListAdapter appAdapter;
    ProgressBar loadingProgress;
    ImageView confirmButton;
    ImageView bottomBackground;
    /**
     * Created in onCreate, before the first onResume, because queryLauncherApps passes it to each
     * AppInfo; it is released in onDestroy.
     */
    private AppSelection selectionHelper;
    private AsyncTask loadTask;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_list);
        setupToolbar();
        bindViews();
        selectionHelper = new AppSelection(this);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        toolbar.setTitle(getString(R.string.menu_whitelist));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void bindViews() {
        appGrid = (GridView) findViewById(R.id.gv_app_list);
        loadingProgress = (ProgressBar) findViewById(R.id.pb_loading_progressbar);
        confirmButton = (ImageView) findViewById(R.id.iv_confirm);
        bottomBackground = (ImageView) findViewById(R.id.iv_bottom_bg);
        confirmButton.setOnClickListener(this);
        confirmButton.setOnTouchListener(this);
    }

    /**
     * Called from every onResume, so returning to the screen reloads the list and replaces the
     * adapter, and any unsaved grid selection is lost.
     */
    private void loadApps() {
        loadTask = new AsyncTask() {
            @Override
            protected List<AppEntry> doInBackground(Object[] params) {

                return queryApps((String[]) params);
            }

            @Override
            protected void onPostExecute(Object data) {
                showApps((List<AppEntry>) data);
            }

            @Override
            protected void onPreExecute() {
                // Hides the grid and confirm controls and shows the spinner until showApps swaps
                // them back.
                appGrid.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                bottomBackground.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
            }

            protected List<AppEntry> queryApps(String... params) {
                List<AppEntry> apps = queryLauncherApps();
                List<AppEntry> toRemove = new ArrayList<>();
                for (AppEntry entry :
                        apps) {
                    // Leaves out every launcher entry belonging to this app's own package, so it
                    // cannot whitelist itself.
                    if (entry.appInfo.componentName.getPackageName().equals(AppContext.getContext().getPackageName())) {
                        toRemove.add(entry);
                    }
                }
                apps.removeAll(toRemove);
                sortApps(apps);
                return apps;
            }

            protected void showApps(List<AppEntry> apps) {
                if (isCancelled()) {
                    return;
                }

                selectedApps.clear();
                final SharedPreferences sp = getSharedPreferences("white_list", Context.MODE_PRIVATE);
                // The stored set is copied into a new HashSet because the set returned by
                // getStringSet must not be modified.
                Set<String> origin = sp.getStringSet("selected_app_componentName_set", new HashSet<String>());
                Set<String> savedComponents = new HashSet<>();
                savedComponents.addAll(origin);
                // With nothing saved, the sorted list is shown unchanged and the adapter gets an
                // empty selection.
                if (savedComponents.size() == 0) {
                    appAdapter = new WhiteListAdapter(WhiteListActivity.this, apps, new HashSet<String>());
                } else {
                    // Saved entries come first, followed by the remaining apps
                    for (AppEntry entry :
                            apps) {
                        if (savedComponents.contains(entry.appInfo.componentName.flattenToString())) {
                            entry.appInfo.selected = true;
                            selectedApps.add(entry);
                            // Re-sorting after each insertion keeps the selected block in label
                            // order, for example saved apps B and A end up as A, B.
                            sortApps(selectedApps);
                        } else {
                            entry.appInfo.selected = false;
                            savedComponents.remove(entry.appInfo.componentName.flattenToString());
                        }
                    }
                    // Puts the selected apps first and then the rest; apps is already sorted, so
                    // the unselected block stays in label order after removeAll.
                    if (selectedApps != null && selectedApps.size() > 0) {
                        apps.removeAll(selectedApps);
                        selectedApps.addAll(apps);
                        appAdapter = new WhiteListAdapter(WhiteListActivity.this, selectedApps, savedComponents);
                    } else {
                        appAdapter = new WhiteListAdapter(WhiteListActivity.this, apps, savedComponents);
                    }
                }
                appGrid.setAdapter(appAdapter);
                loadingProgress.setVisibility(View.GONE);
                appGrid.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
                bottomBackground.setVisibility(View.VISIBLE);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Returns one AppEntry for each activity that answers MAIN with the LAUNCHER category, so an
     * app with two launcher activities appears twice.
     */
    final List<AppEntry> queryLauncherApps() {
        final PackageManager pm = AppContext.getContext().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> apps = AppContext.getContext().getPackageManager().queryIntentActivities(mainIntent, 0);
        List<AppEntry> entries = new ArrayList<>();

        for (int i = 0; i < apps.size(); i++) {
            ResolveInfo app = apps.get(i);
            AppInfo info = new AppInfo(pm, app, selectionHelper, null);
            AppEntry entry = new AppEntry(info, null);
            entries.add(entry);
        }
        return entries;
    }

    /**
     * Sorts in place by comparing labels with compareTo, so entries with equal labels keep no
     * guaranteed relative order beyond what Collections.sort gives.
     */
    final void sortApps(List<AppEntry> apps) {
        Collections.sort(apps, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByLabel((AppEntry) lhs, (AppEntry) rhs);
            }

            public int compareByLabel(AppEntry a, AppEntry b) {
                return a.appInfo.label.compareTo(b.appInfo.label);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadApps();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a task that is still RUNNING is cancelled; showApps also checks isCancelled so a
        // cancelled load never touches the views.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        selectionHelper.release();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_confirm:
                // Whatever the adapter reports as selected replaces both stored sets.
                Set<String> componentStringSet= appAdapter.getSelectedComponents();
                Set<String> appNameSet = appAdapter.getSelectedNames();
                SharedPreferences sp = getSharedPreferences("white_list", Context.MODE_PRIVATE);
                // Each remove and put uses its own editor with apply, so the four writes are
                // queued in this order and the put always follows its remove.
                sp.edit().remove("selected_app_componentName_set").apply();
                sp.edit().putStringSet("selected_app_componentName_set", componentStringSet).apply();
                sp.edit().remove("selected_app_name_set").apply();
                sp.edit().putStringSet("selected_app_name_set", appNameSet).apply();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.iv_confirm:
                int action = event.getAction();
                // Shrinks the button to 80% while pressed and restores it on release.
                if (action == MotionEvent.ACTION_DOWN) {
                    confirmButton.setScaleX(0.8f);
                    confirmButton.setScaleY(0.8f);
                } else if (action == MotionEvent.ACTION_UP) {
                    confirmButton.setScaleX(1f);
                    confirmButton.setScaleY(1f);
                }
                break;
            default:
                break;
        }
        // Returning false leaves the touch unconsumed so the view still reports the click to
        // onClick.
        return false;
    }

}
