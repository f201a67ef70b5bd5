package com.taobao.trip.common.app;

import android.net.Uri;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.util.TLog;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stand-in for the host's URL parser: "page://name?params={json}" (or any scheme with the page name
 * as host) becomes a page message whose parameters are the JSON's members and the other query
 * parameters.
 */
public class FusionProtocolManager {

    public static FusionMessage parseURL(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String page = uri.getHost();
        if (page == null || uri.getScheme() == null || uri.getScheme().startsWith("http")) {
            return null;
        }
        FusionMessage message = new FusionMessage(true, page, page);
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if (!"params".equals(name)) {
                message.setParam(name, value);
                continue;
            }
            try {
                JSONObject json = new JSONObject(value);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    message.setParam(key, json.get(key).toString());
                }
            } catch (Exception e) {
                TLog.w("FusionProtocolManager", e);
            }
        }
        return message;
    }
}
