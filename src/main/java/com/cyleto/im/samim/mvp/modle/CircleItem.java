/*
 * Any moment type that can hand back its comments as CommentItem objects.
 */
package com.cyleto.im.samim.mvp.modle;

import java.util.List;

/**
 * 带评论列表的一条动态
 */
public interface CircleItem {

    List<CommentItem> getComments();
}
