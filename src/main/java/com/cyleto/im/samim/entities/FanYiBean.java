/*
 * Parses a translation reply into a list of result items, each holding translated text; the list
 * stays null if the key is absent, so check it and its size before reading an item.
 */
package com.cyleto.im.samim.entities;

import java.util.List;

/**
 * 翻译接口的返回，译文在 trans_result[0].dst
 */
public class FanYiBean {

    private List<TransResultBean> trans_result;

    public List<TransResultBean> getTrans_result() {
        return trans_result;
    }

    public static class TransResultBean {
        private String dst;

        public String getDst() {
            return dst;
        }
    }
}
