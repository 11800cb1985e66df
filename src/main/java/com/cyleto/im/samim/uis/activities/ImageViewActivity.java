package com.cyleto.im.samim.uis.activities;

/**
 * 头像大图（好友详情、聊天设置）：与大图浏览同一个界面，extras images、clickedIndex
 */
public class ImageViewActivity extends ImagePagerActivity {
}
