/*
 * Read-only reply of PGApi.getVersion. versions stays a string, so any comparison with the
 * installed version is left to the caller.
 */
package com.cyleto.im.samim.entities;

/**
 * 最新版本：versions 为版本号，url 为安装包地址
 */
public class VersionEntivity {

    private String versions;
    private String url;

    public String getVersions() {
        return versions;
    }

    public String getUrl() {
        return url;
    }
}
