/*
 * Pairs a code string with one ImageItemEntity payload through plain getters and setters; no field
 * is annotated or checked.
 */
package com.cyleto.im.samim.entities;

import com.cyleto.im.samim.entities.model.ImageItemEntity;

public class ImageEntity {

    private String code;
    private ImageItemEntity data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ImageItemEntity getData() {
        return data;
    }

    public void setData(ImageItemEntity data) {
        this.data = data;
    }
}
