/*
 * One page of group notices. Page number, page count and the edit flag are all strings, so parse
 * them before comparing numbers, because as text "10" sorts before "9".
 */
package com.cyleto.im.samim.uis.beans;

import java.util.List;

/**
 * 群公告的一页。editable 为 "1" 时可编辑
 */
public class GetNoticeListEntity {

    private String pageNo;
    private String totalPage;
    private String editable;
    private List<NoticeBean> list;

    public String getPageNo() {
        return pageNo;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public String getEditable() {
        return editable;
    }

    public List<NoticeBean> getList() {
        return list;
    }
}
