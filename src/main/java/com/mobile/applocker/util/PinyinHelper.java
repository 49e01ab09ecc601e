/*
 * Builds the sort key that the app lists compare by pinyin.
 */
package com.mobile.applocker.util;

import java.text.Collator;
import java.util.Locale;

/**
 * Turns Chinese labels into their pinyin initials for sorting: each Han character becomes the
 * upper-case initial of its reading (found by Chinese collation against the first character of
 * each initial), other characters stay as they are.
 */
public class PinyinHelper {
    /**
     * Pairs with BOUNDARIES by index, and the two strings must stay the same length.
     */
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final String BOUNDARIES = "阿芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static PinyinHelper instance;
    /**
     * Its comparisons follow the Chinese collation order for this locale rather than the order of
     * the char codes.
     */
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    /**
     * Synchronized so that two threads, such as two loading tasks, can't create two instances.
     */
    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    /**
     * Keeps the length of the text, for example a three-character label whose first char is Han
     * becomes its initial followed by the other two chars as they were.
     */
    public String getPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(AppUtils.isChinese(c) ? getInitial(c) : c);
        }
        return sb.toString();
    }

    private char getInitial(char c) {
        String s = String.valueOf(c);
        char initial = '#';
        // Scans until the first boundary that sorts after c. If c falls between boundary 2 and
        // boundary 3, the result is INITIALS.charAt(2), 'C'. A char that sorts before the first
        // boundary keeps '#'.
        for (int i = 0; i < BOUNDARIES.length(); i++) {
            if (collator.compare(s, String.valueOf(BOUNDARIES.charAt(i))) >= 0) {
                initial = INITIALS.charAt(i);
            } else {
                break;
            }
        }
        return initial;
    }
}
