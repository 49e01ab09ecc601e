/*
 * Sort order for the app lists. The "#" group always comes last, then apps are ordered by sort
 * letter, then by pinyin.
 */
package com.mobile.applocker.util;

import com.mobile.applocker.data.model.AppInfo;

import java.util.Comparator;

/**
 * Orders apps by their sort letter, "#" last, then by pinyin (case ignored).
 */
public class PinyinComparator implements Comparator<AppInfo> {

    @Override
    public int compare(AppInfo o1, AppInfo o2) {
        boolean other1 = "#".equals(o1.getSortLetter());
        boolean other2 = "#".equals(o2.getSortLetter());
        if (other1 != other2) {
            // For example, "A" against "#" gives -1, so "A" sorts first.
            return other1 ? 1 : -1;
        }
        // The letter comparison is case-sensitive, while the pinyin tiebreak below ignores case.
        int byLetter = o1.getSortLetter().compareTo(o2.getSortLetter());
        if (byLetter != 0) {
            return byLetter;
        }
        return o1.getPinyin().compareToIgnoreCase(o2.getPinyin());
    }
}
