/*
 * Lists the given language names in array order and, for each row, compares the name with the
 * "language" preference to show or hide the selected mark.
 */
package mobi.caldador.booster.modules.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mobi.caldador.booster.R;
import mobi.caldador.booster.data.prefs.PreferenceStore;

/**
 * The language rows; the stored choice (prefs "language") is marked.
 */
public class LanguageAdapter extends BaseAdapter {
    private final Context context;
    private final String[] languages;

    public LanguageAdapter(Context context, String[] languages) {
        this.context = context;
        this.languages = languages;
    }

    @Override
    public int getCount() {
        return languages.length;
    }

    @Override
    public Object getItem(int position) {
        return languages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are reused, so both the text and the mark are set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_language_name);
        name.setText(languages[position]);
        // The preference is read again for every row; with no stored value, equals(null) is false
        // and no row is marked.
        boolean chosen = languages[position].equals(PreferenceStore.getPreferences(context).getString("language", null));
        // INVISIBLE rather than GONE keeps the mark's space, so the names stay aligned.
        convertView.findViewById(R.id.iv_language_selected).setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
