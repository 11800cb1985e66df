/*
 * Orders entries by their sortLetters string, treating null as "#" and putting "#" after every
 * letter.
 */
package com.cyleto.im.samim.uis.widgets.sidebar;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#" 排最后
 */
public class CountryComparator implements Comparator<CountrySortModel> {

    @Override
    public int compare(CountrySortModel o1, CountrySortModel o2) {
        String l1 = o1.sortLetters == null ? "#" : o1.sortLetters;
        String l2 = o2.sortLetters == null ? "#" : o2.sortLetters;
        // Equal letters, two nulls included, compare as 0.
        if (l1.equals(l2)) {
            return 0;
        }
        if ("#".equals(l1)) {
            return 1;
        }
        if ("#".equals(l2)) {
            return -1;
        }
        return l1.compareTo(l2);
    }
}
