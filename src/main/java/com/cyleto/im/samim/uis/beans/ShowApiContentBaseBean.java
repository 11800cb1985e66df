/*
 * A paged body. ret_code, allPages and currentPage are strings, so parse them before comparing,
 * because as text "10" comes before "9". contentlist holds the items of the current page.
 */
package com.cyleto.im.samim.uis.beans;

import java.util.List;

/**
 * ShowAPI 返回的 showapi_res_body：分页与列表
 */
public class ShowApiContentBaseBean<T> {

    private String ret_code;
    private String allPages;
    private String currentPage;
    private List<T> contentlist;

    public String getRet_code() {
        return ret_code;
    }

    public String getAllPages() {
        return allPages;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public List<T> getContentlist() {
        return contentlist;
    }
}
