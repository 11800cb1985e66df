/*
 * The top-level reply: an int status code that defaults to 0 when absent, and a body whose getter
 * already returns the concrete type, so items from contentlist need no cast.
 */
package com.cyleto.im.samim.uis.beans;

/**
 * ShowAPI 的返回。界面按原始类型解析，所以 showapi_res_body 写成笑话列表的具体类型；T 只用于接口声明
 */
public class ShowApiBaseBean<T> {

    private int showapi_res_code;
    private ShowApiContentBaseBean<SAxiaohuaBean> showapi_res_body;

    public int getShowapi_res_code() {
        return showapi_res_code;
    }

    public ShowApiContentBaseBean<SAxiaohuaBean> getShowapi_res_body() {
        return showapi_res_body;
    }
}
