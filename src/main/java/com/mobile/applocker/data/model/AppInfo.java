/*
 * Mutable row model shared by the lists, the sorter and the click handlers. The locked flag is
 * only in memory here and is persisted through AppListLoader.setLocked. The sort keys start as
 * "#", which PinyinComparator orders last, until the sorting code sets them.
 */
package com.mobile.applocker.data.model;

import android.graphics.drawable.Drawable;

/**
 * An app shown in the locker's lists: package, label, icon, whether it is locked (or ticked, in
 * the recommended list) and its sort keys.
 */
public class AppInfo {
    private String packageName;
    private String label;
    private Drawable icon;
    private boolean locked;
    /**
     * Left as "#" for labels the sorter can't place, which then fall into the trailing group.
     */
    private String sortLetter = "#";
    private String pinyin = "#";

    public AppInfo(String packageName, String label, Drawable icon, boolean locked) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
        this.locked = locked;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
