package com.huawei.hmf.tasks;

/**
 * Stand-in for the HMS task success callback, which no registry here serves.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
