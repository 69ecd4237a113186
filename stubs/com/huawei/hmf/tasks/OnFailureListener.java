package com.huawei.hmf.tasks;

/**
 * Stand-in for the HMS task failure callback, which no registry here serves.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
