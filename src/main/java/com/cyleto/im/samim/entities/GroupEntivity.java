package com.cyleto.im.samim.entities;

/**
 * 好友分组
 */
public class GroupEntivity {
}
