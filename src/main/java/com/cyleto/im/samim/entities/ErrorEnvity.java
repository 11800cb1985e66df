/*
 * Keeps only the data object of a failed reply; other keys are dropped when it is parsed.
 */
package com.cyleto.im.samim.entities;

import com.yuyh.library.utils.ErrorDataBean;

/**
 * 出错时的原始返回，只读 data.info
 */
public class ErrorEnvity {

    private ErrorDataBean data;

    public ErrorDataBean getData() {
        return data;
    }
}
