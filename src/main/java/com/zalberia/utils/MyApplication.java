/*
 * Starts the JPush SDK once, when the application process is created and before any activity runs.
 */
package com.zalberia.utils;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application 
{
    @Override
    public void onCreate() {
        super.onCreate();
		JPushInterface.init(this);
    }

}
