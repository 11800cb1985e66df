/*
 * Mirrors the nesting of the city table as array, then dict, then string, with one dict per city.
 */
package com.cyleto.im.samim.uis.beans;

import java.util.List;

/**
 * 全球漫游的城市表（res 的 qqmy_json）：array.dict[i].string 依次为 纬度、经度、城市
 */
public class QQCityModel {

    private ArrayBean array;

    public ArrayBean getArray() {
        return array;
    }

    public static class ArrayBean {
        private List<DictBean> dict;

        public List<DictBean> getDict() {
            return dict;
        }

        public static class DictBean {
            private List<String> string;

            /**
             * Any level may be null if it is missing, and the list needs at least three entries
             * before index 2 can be read.
             */
            public List<String> getString() {
                return string;
            }
        }
    }
}
