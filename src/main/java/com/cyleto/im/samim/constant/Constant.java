package com.cyleto.im.samim.constant;

/**
 * 应用常量：与库中的常量是同一组（APK 下载目录等），直接沿用
 */
public class Constant extends com.yuyh.library.constant.Constant {
}
