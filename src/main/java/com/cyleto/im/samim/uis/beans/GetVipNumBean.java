/*
 * Lists the numbers of one category. Each entry is Serializable so it can go into a Bundle; the
 * wrapper itself is not.
 */
package com.cyleto.im.samim.uis.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 某一类靓号
 */
public class GetVipNumBean {

    private List<ListBean> numbers;

    public List<ListBean> getNumbers() {
        return numbers;
    }

    public static class ListBean implements Serializable {
        private String num;
        /**
         * The price is text; parse it before calculating.
         */
        private String price;

        public String getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }
    }
}
