/*
 * Holds one captured notification: its tap action, icon, title, text, a timestamp in epoch
 * milliseconds and identifying fields. Equality compares only name, ignoring case.
 */
package oplayer.nmbb.com.myapplication;

import android.app.PendingIntent;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class HistoryBean implements Serializable {

    public PendingIntent pendingIntent;
    public Drawable drawable;
    public String title;
    public String content;
    public long data;
    public String name;
    public int id;
    public String packname;

    @Override
    public boolean equals(Object obj) {
        HistoryBean h = (HistoryBean) obj;
        return h.name.equalsIgnoreCase(this.name);
    }
}
