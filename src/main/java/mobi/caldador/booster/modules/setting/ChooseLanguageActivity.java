/*
 * Lists the language names from the language string array. A tap stores the chosen entry under the
 * language preference and reapplies the locale. onCreate runs initListView before setupAdapter
 * because the adapter is attached to the listView field that initListView assigns.
 */
package mobi.caldador.booster.modules.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.R;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.uibase.BaseActivity;
import mobi.caldador.booster.util.LocaleUtil;

public class ChooseLanguageActivity extends BaseActivity {
    private Toolbar toolbar;
    private ListView listView;
    String[] languages;
    LanguageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);
        initToolbar();
        initListView();
        setupAdapter();
    }

    private void setupAdapter() {
        languages = getResources().getStringArray(R.array.language);
        adapter = new LanguageAdapter(this, languages);
        listView.setAdapter(adapter);
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.lv_language_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored value is the displayed array entry itself, so the clicked position
                // indexes languages directly. notifyDataSetChanged redraws the rows after the
                // preference changes and before refreshLocale runs with the application context.
                PreferenceStore.putString("language", languages[position]);
                LocaleUtil.updateLocale(AppContext.getContext());
                adapter.notifyDataSetChanged();
                LocaleUtil.refreshLocale(AppContext.getContext());
            }
        });
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        toolbar.setTitle(getString(R.string.setting_language));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
