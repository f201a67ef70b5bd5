// Stand-in for Phenix's scheme helper: makes loader URLs of a resource id or a local file path.
package com.taobao.phenix.request;

public class SchemeInfo {

    public static String a(int resId) {
        return "res://" + resId;
    }

    public static String a(String path) {
        return path != null && path.startsWith("/") && !path.startsWith("//") ? "file://" + path : path;
    }
}
