package com.cyleto.im.samim.nets;

import com.yuyh.library.nets.BaseNet;

/**
 * The app's server addresses. All of them come from SERVER, which by default is the server
 * stand-in (stubs/server) on this machine; each base URL is a path under it.
 */
public class PGNets extends BaseNet<PGApi> {

    public static final String SERVER = System.getProperty("samim.server", "http://127.0.0.1:8086/");
    //上传文件的地址前缀 (App.imageUrl), HttpAssist 在其后接 "chat/uploadImage"
    public static final String IMAGE_URL = SERVER + "api/";

    private static PGNets sInstance;

    public static PGNets getInstance() {
        if (sInstance == null) {
            sInstance = new PGNets();
        }
        return sInstance;
    }

    @Override
    protected Class<PGApi> getApiClazz() {
        return PGApi.class;
    }

    @Override
    protected String getBaseUrl() {
        return SERVER + "api/";
    }

    @Override
    protected String getBaseUrlW() {
        return SERVER + "w/";
    }

    @Override
    protected String getBaseUrlP() {
        return SERVER + "php/";
    }

    @Override
    protected String getBaseUrlWP() {
        return SERVER + "wp/";
    }

    @Override
    protected String getBaseUrlPP() {
        return SERVER + "pp/";
    }

    @Override
    protected String getBaseUrlSA() {
        return SERVER + "sa/";
    }

    @Override
    protected String getBaseUrlCS() {
        return SERVER + "cs/";
    }
}
