package com.taobao.trip.discovery.qwitter.common.util;

import android.content.pm.ApplicationInfo;

import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.discovery.util.TLog;

/**
 * 测速统计类
 */
public class SpeedLog {
    public static void logBindDataCost(String tag,String nickName,long time){
        // Only slow binds (over 16 ms) in a debuggable build go to TLog.w; everything else,
        // including release builds, goes to TLog.d.
        if(time > 16 && isDebuggable()){
            TLog.w(tag,nickName+" bindData cost is "+time+"ms");
        }else{
            TLog.d(tag,nickName+" bindData cost is "+time+"ms");
        }
    }

    public static boolean isDebuggable() {
        boolean debuggable = false;
        // Any failure reading the application info is swallowed, and the method reports false.
        try {
            ApplicationInfo appinfo = StaticContext.application().getApplicationInfo();
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }
        return debuggable;
    }
}
