/*
 * Shows a list of apps for auto-start management, with a global on/off switch stored under the
 * "auto_start" preference. onCreate creates the AppSelection helper, wires the toolbar, list,
 * adapter and item decoration, then calls refreshState. refreshState reads the switch state,
 * clears the shown state and runs a background scan. The scan's result is prepared off the main
 * thread and passed to the adapter when it finishes. The adapter observer keeps the decoration in
 * step with data changes until onDestroy unregisters it.
 */
package mobi.caldador.booster.modules.autostart;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.decoration.recycler.AdapterItemDecoration;

import mobi.zennora.toolboxlibrary.analytics.EventLogger;
import mobi.caldador.booster.R;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.scanner.DeviceScanner;
import mobi.caldador.booster.modules.booster.AppSelection;
import mobi.caldador.booster.uibase.BaseActivity;

public class AutoStartActivity extends BaseActivity {

    private RecyclerView appListView;
    AutoStartAdapter adapter;
    AutoStartState state = new AutoStartState();
    AppSelection boostManager;

    AdapterItemDecoration itemDecoration;
    private Toolbar toolbar;
    ProgressBar progressBar;
    ImageView featureSwitch;

    /**
     * Any full data change reported by the adapter invalidates the item decoration, so decoration
     * built from adapter content is recomputed; initViews registers it.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            itemDecoration.invalidate();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autostart);
        boostManager = new AppSelection(this);
        // initViews must run before refreshState, which reads featureSwitch and calls into the
        // adapter and would fail on null fields otherwise.
        initViews();
        refreshState();

    }

    @Override
    protected void onResume() {
        super.onResume();
        EventLogger.logEvent("Enter_Autostarts_Pages", null, null);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        toolbar.setTitle(R.string.auto_start_manager);
        toolbar.setNavigationIcon(R.drawable.cl_backicon);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        appListView = (RecyclerView) findViewById(R.id.app_list_view);
        featureSwitch = (ImageView) findViewById(R.id.auto_start_feature_switch);

        adapter = new AutoStartAdapter(this);
        itemDecoration = new AdapterItemDecoration(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        adapter.registerAdapterDataObserver(dataObserver);
        appListView.setLayoutManager(layoutManager);
        appListView.setAdapter(adapter);
        appListView.addItemDecoration(itemDecoration);

        featureSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip the switch, store the new value, then rebind every row so the list reflects
                // the changed preference.
                featureSwitch.setSelected(!featureSwitch.isSelected());
                PreferenceStore.putBoolean("auto_start", featureSwitch.isSelected());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void refreshState() {
        featureSwitch.setSelected(PreferenceStore.getBoolean("auto_start", false));

        // Clear the shown data first so the list does not keep stale rows while the scan runs.
        state.reset();
        adapter.notifyDataSetChanged();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The field is replaced on the worker thread, and the adapter only receives it in
                // onPostExecute, back on the main thread.
                state = DeviceScanner.scan(AutoStartActivity.this, boostManager);
                state.prepare();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                progressBar.setVisibility(View.GONE);
                adapter.setState(state);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer registered in initViews.
        adapter.unregisterAdapterDataObserver(dataObserver);
    }
}
