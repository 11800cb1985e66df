/*
 * Callback pair for a file download: OnError on failure, OnSuccess with the local file path.
 */
package com.yuyh.library.utils;

/**
 * 下载结果回调，在下载线程上调用
 */
public interface DownLoadListener {

    void OnError();

    void OnSuccess(String path);
}
