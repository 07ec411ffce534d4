/**
 * Stand-in for SoulPermission (the served library needs androidx): checks each permission with
 * the platform for the application and reports all granted or the refused ones.
 */
package com.qw.soul.permission;

import android.content.Context;
import android.os.Process;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class SoulPermission {
    private static final SoulPermission INSTANCE = new SoulPermission();

    public static SoulPermission getInstance() {
        return INSTANCE;
    }

    /**
     * Never asks the user: unlike the library, which requests any permission not yet granted,
     * refused ones go straight to onPermissionDenied.
     */
    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        Context app;
        try {
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        List<Permission> granted = new ArrayList<>();
        List<Permission> refused = new ArrayList<>();
        for (String name : permissions.getNames()) {
            Permission permission = new Permission(name, app.checkPermission(name, Process.myPid(), Process.myUid()));
            (permission.isGranted() ? granted : refused).add(permission);
        }
        if (refused.isEmpty()) {
            listener.onAllPermissionOk(granted.toArray(new Permission[0]));
        } else {
            listener.onPermissionDenied(refused.toArray(new Permission[0]));
        }
    }
}
