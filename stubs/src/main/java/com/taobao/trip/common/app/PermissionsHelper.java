// Stand-in for the host's runtime-permission helper: answers from the permissions the app holds
// (no system dialog is shown; a request is granted when they are already held, else denied).
package com.taobao.trip.common.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.taobao.trip.common.util.StaticContext;

import java.util.Arrays;
import java.util.List;

public class PermissionsHelper {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(String[] perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(StaticContext.context(), perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String rationale, PermissionCallbacks callbacks, String[] perms) {
        if (hasPermissions(perms)) {
            callbacks.onPermissionsGranted(0, Arrays.asList(perms));
        } else {
            callbacks.onPermissionsDenied(0, Arrays.asList(perms));
        }
    }
}
