/*
 * The top-level reply: an int status code, then a body with its own int ret_code and the list of
 * entries. Both codes default to 0 when absent, so a missing code cannot be told apart from a
 * literal 0.
 */
package com.cyleto.im.samim.uis.beans;

import java.util.List;

/**
 * 历史上的今天（ShowAPI）的返回
 */
public class SAlishiBaseBean {

    private int showapi_res_code;
    private ShowapiResBodyBean showapi_res_body;

    public int getShowapi_res_code() {
        return showapi_res_code;
    }

    public ShowapiResBodyBean getShowapi_res_body() {
        return showapi_res_body;
    }

    public static class ShowapiResBodyBean {
        private int ret_code;
        private List<SAlishiContentBean> list;

        public int getRet_code() {
            return ret_code;
        }

        public List<SAlishiContentBean> getList() {
            return list;
        }
    }
}
