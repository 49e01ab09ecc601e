/*
 * Input to SectionAdapter.setSections, which fills sectionedPosition; firstPosition and the title
 * come from the constructor.
 */
package com.mobile.applocker.adapter;

/**
 * A section header of the app list: the position of its first app in the base list and its title.
 */
public class SectionItem {
    int firstPosition;
    int sectionedPosition;
    CharSequence title;

    public SectionItem(int firstPosition, CharSequence title) {
        this.firstPosition = firstPosition;
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }
}
