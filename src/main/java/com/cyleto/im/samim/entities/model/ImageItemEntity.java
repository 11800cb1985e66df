/*
 * Upload reply holding the returned file addresses as a list. info is null if the reply has none.
 */
package com.cyleto.im.samim.entities.model;

import java.util.List;

/**
 * 上传返回的文件地址
 */
public class ImageItemEntity {

    private List<String> info;

    public List<String> getInfo() {
        return info;
    }
}
