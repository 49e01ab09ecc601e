/*
 * Shows a grid of apps loaded off the main thread, followed by a trailing "add" cell, and routes
 * taps on those cells. Loading refills the items list, which the adapter also holds, and then
 * appends a plain placeholder object. onItemClick branches on whether the tapped cell is an
 * AppEntry. On tablets it opens a boost screen with the app info, the cell's on-screen rect and a
 * blurred snapshot of the root layout. Otherwise it starts the app's launch intent and runs
 * ActivityHelper.dismiss on a background task. Choosing apps returns through onActivityResult,
 * which reloads the list and posts a package-change event.
 */
package mobi.caldador.booster.modules.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.R;
import mobi.caldador.booster.event.BlurredBitmapEvent;
import mobi.caldador.booster.event.PackageChangeEvent;
import mobi.caldador.booster.data.AppListLoader;
import mobi.caldador.booster.helper.ActivityHelper;
import mobi.caldador.booster.model.AppEntry;
import mobi.caldador.booster.modules.appSelector.AppSelectorActivity;
import mobi.caldador.booster.modules.appboost.AppBoostActivity;
import mobi.caldador.booster.util.DisplayUtil;
import mobi.caldador.booster.util.ImageUtil;

import org.async.TaskExecutor;
import org.greenrobot.eventbus.EventBus;

/**
 * Activity, shows the apps that can be boosted.
 */
public class ShortCutActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView gridView;
    private LinearLayout rootLayout;
    ShortCutAdapter adapter;
    private AsyncTask loadTask;
    /**
     * The adapter receives this same list instance and the list is refilled in place, so click
     * positions index straight into it.
     */
    List<Object> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut);
        initViews();
        loadApps();
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.gv_shortcut);
        rootLayout = (LinearLayout) findViewById(R.id.ll_shortcut_root);
        adapter = new ShortCutAdapter(this, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        rootLayout.setOnClickListener(this);

    }

    /**
     * Load apps in background, then show the apps
     */
    private void loadApps() {
        // The task runs on the thread pool rather than the serial executor. loadApps also runs
        // again after the selector returns, and each run replaces this reference.
        loadTask = new AsyncTask<Void, Void, List<AppEntry>>() {
            @Override
            protected List<AppEntry> doInBackground(Void... params) {
                return queryApps(params);
            }

            @Override
            protected void onPostExecute(List<AppEntry> appEntries) {
                showApps(appEntries);
            }

            // Runs on a worker thread, being called from doInBackground.
            protected List<AppEntry> queryApps(Void... params) {
                AppListLoader loader = AppListLoader.getInstance(AppContext.get());
                return loader.load();
            }

            protected void showApps(List<AppEntry> appEntries) {
                // Runs on the main thread from onPostExecute. Clearing first keeps a reload from
                // duplicating entries; with 4 apps the list ends up with 5 items, and index 4 is
                // the placeholder.
                items.clear();
                items.addAll(appEntries);
                // trailing placeholder item for the "add" cell
                items.add(new Object());
                adapter.setData(items);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * On item click in grid view, boost or launch the clicked app, or open the app selector.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position of items.size() - 1 is the placeholder, so it falls to the else branch.
        Object item = items.get(position);
        if (item instanceof AppEntry) {
            final AppEntry entry = (AppEntry) item;
            boolean isTablet = DisplayUtil.isTablet();

            if(isTablet) {
                // The tapped cell is hidden first, then its global visible rect is measured and
                // sent along as "extra_app_rect".
                view.setVisibility(View.INVISIBLE);
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                Intent intent = new Intent(this, AppBoostActivity.class);
                intent.putExtra("extra_app_obj", entry.appInfo);
                intent.putExtra("extra_app_rect", rect);
                // The snapshot is taken before the new screen starts. It is blurred with radius 25
                // and posted sticky, so a subscriber registering later still receives it. If
                // capture fails, no event is posted.
                Bitmap bitmap = captureRootBitmap();
                if (bitmap != null) {
                    EventBus.getDefault().postSticky(new BlurredBitmapEvent(ImageUtil.blur(this, bitmap, 25)));
                }
                startActivity(intent);
            } else {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ActivityHelper.dismiss(ShortCutActivity.this);
                    }
                });
                startActivity(entry.appInfo.launchIntent);
            }
        } else {
            // add clicked
            List<String> dataList = new ArrayList<>();
            // Collects the package names of the apps now shown, skipping the placeholder, and
            // passes them under "appList".
            for (Object cell : items) {
                if (cell instanceof AppEntry) {
                    dataList.add(((AppEntry) cell).appInfo.componentName.getPackageName());
                }
            }
            Intent intent = new Intent(this, AppSelectorActivity.class);
            Bundle bundle = new Bundle();
            // The cast holds because dataList was created as an ArrayList.
            bundle.putStringArrayList("appList", (ArrayList<String>) dataList);
            intent.putExtra("bundle", bundle);
            // Request code 1 is the one checked in onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result reloads the grid; a cancelled selection leaves it as it was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadApps();
            EventBus.getDefault().post(new PackageChangeEvent(null, 3));
        }
    }

    /**
     * Capture bitmap of root layout
     */
    public Bitmap captureRootBitmap() {
        // The cache is enabled so it can be read. createBitmap copies it, and the method returns
        // null when no cache is available.
        rootLayout.setDrawingCacheEnabled(true);
        Bitmap cache = rootLayout.getDrawingCache();
        Bitmap bitmap = null;
        if (cache != null) {
            bitmap = Bitmap.createBitmap(cache, 0, 0, cache.getWidth(), cache.getHeight());
            rootLayout.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the adapter again on every resume makes the grid request all its cells from the
        // adapter again.
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // A tap on the root layout outside the grid cells closes the activity.
        switch (v.getId()) {
            case R.id.ll_shortcut_root:
                finish();
                break;
        }
    }
}
