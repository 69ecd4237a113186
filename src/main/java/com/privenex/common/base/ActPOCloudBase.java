/*
 * Base activity that implements UIControllerChannel with empty defaults: binding a fragment
 * returns null and unbinding does nothing, so subclasses override these to hand fragments a
 * controller.
 */
package com.privenex.common.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public  class ActPOCloudBase extends AppCompatActivity implements UIControllerChannel {

    @Override
    protected  void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public UIControllerChannel onFragmentBinded(String tag,FmtPOCloudBase fragmentBase) {
        return null;
    }

    @Override
    public void onFragmentUnbinded(String tag, FmtPOCloudBase fragmentBase) {

    }

}
