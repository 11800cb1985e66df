/*
 * Maps a sort key to its uppercase first letter, or "#" when the key is null, blank or starts with
 * a non-letter; "zs" gives "Z", "1a" gives "#".
 */
package com.cyleto.im.samim.uis.widgets.sidebar;

/**
 * 由拼音得到分组字母
 */
public class GetCountryNameSort {

    /**
     * 拼音首字母大写，不是字母时为 "#"
     */
    public String getSortLetterBySortKey(String sortKey) {
        if (sortKey == null || sortKey.trim().length() == 0) {
            return "#";
        }
        String letter = sortKey.trim().substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
