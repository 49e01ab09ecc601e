/*
 * Orders HistoryBean entries newest first by comparing their data timestamps in reverse.
 */
package oplayer.nmbb.com.myapplication;

import java.util.Comparator;

public class ListSort implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        HistoryBean h1 = (HistoryBean) o1;
        HistoryBean h2 = (HistoryBean) o2;
        return Long.compare(h2.data, h1.data);
    }
}
