package com.cyleto.im.samim.entities;

/**
 * 实名认证状态：0 未认证，1 已认证，2 审核中
 */
public class PhpStatusInfo {

    private String status;

    public String getStatus() {
        return status;
    }
}
