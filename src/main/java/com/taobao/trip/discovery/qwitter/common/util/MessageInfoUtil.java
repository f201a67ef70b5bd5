/*
 * Loads the logged-in user's cached MessageInfo from SharedPreferences through a lazily created
 * singleton. Both getInstance and loadMessageInfo are synchronized, so concurrent callers are
 * serialized.
 */
package com.taobao.trip.discovery.qwitter.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.discovery.qwitter.square.dynamic.net.data.MessageInfo;
import com.taobao.trip.login.LoginManager;

public class MessageInfoUtil {

    private static MessageInfoUtil instance;

    /**
     * singleton
     * 
     * @return
     */
    public static synchronized MessageInfoUtil getInstance() {
        if (instance == null) {
            instance = new MessageInfoUtil();
        }
        return instance;
    }

    public synchronized MessageInfo loadMessageInfo() {
        MessageInfo messageInfo = null;
        try {
            String userId = LoginManager.getInstance().getUserId();

            SharedPreferences messageCache = StaticContext
                    .application()
                    .getSharedPreferences("disMsgObjSp",
                        Context.MODE_PRIVATE);
            // The key is the user id plus a fixed suffix, so each account has its own entry. A
            // null id turns into the key "null_disMsgObjKey" through string concatenation.
            String messageJson = messageCache.getString(userId
                    + "_disMsgObjKey", "");
            TLog.d("MessageInfoUtil", "=========queryMessageInfo SUCESS=======,messageJson=" + messageJson);
            // Returns null when nothing is stored; a parse failure is logged and swallowed, so it
            // also yields null.
            if (!StringUtils.isBlank(messageJson)) {
                messageInfo = JSON.parseObject(messageJson, MessageInfo.class);
            }
        } catch (Exception e) {
            TLog.e("MessageInfoUtil", "=========queryMessageInfo ERROR=======", e);
        }
        return messageInfo;
    }
}
