package com.fennotix.sdk.framework.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.fennotix.sdk.framework.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests the permissions of one or more permission groups without an Activity from the caller:
 * <pre>PermissionUtils.permission("android.permission-group.STORAGE").callback(cb).request();</pre>
 * A group stands for those of its permissions the app's manifest declares. Exactly one callback
 * method fires, on the main thread. When nothing is left to ask (all granted, nothing declared,
 * or API &lt; 23) onGranted comes directly; otherwise {@link PermissionActivity} asks the user.
 */
public final class PermissionUtils {

    /**
     * permissionsDenied holds every permission not granted; permissionsDeniedForever is the part
     * of it with no rationale to show.
     */
    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    /**
     * Members of the groups the SDK asks for. The system reports no group for platform
     * permissions since API 29, so they are listed here.
     */
    private static final Map<String, List<String>> GROUPS = new HashMap<>();

    static {
        // Keys are the group names passed to permission(); an unknown name is skipped.
        GROUPS.put("android.permission-group.STORAGE", Arrays.asList(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"));
        GROUPS.put("android.permission-group.PHONE", Arrays.asList(
                "android.permission.READ_PHONE_STATE",
                "android.permission.READ_PHONE_NUMBERS",
                "android.permission.CALL_PHONE",
                "android.permission.ANSWER_PHONE_CALLS",
                "android.permission.READ_CALL_LOG",
                "android.permission.WRITE_CALL_LOG",
                "android.permission.ADD_VOICEMAIL",
                "android.permission.USE_SIP",
                "android.permission.PROCESS_OUTGOING_CALLS"));
    }

    /** Requests waiting for their PermissionActivity, by request id. */
    private static final Map<Integer, PermissionUtils> PENDING = new HashMap<>();
    /**
     * Changed only under PENDING's lock; ids count up from 0 and are not reused.
     */
    private static int nextId;

    private final String[] groups;
    /**
     * May stay null; both delivery paths then fire nothing.
     */
    private FullCallback callback;
    private List<String> permissions;

    private PermissionUtils(String[] groups) {
        this.groups = groups;
    }

    public static PermissionUtils permission(String... groups) {
        return new PermissionUtils(groups);
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        Context app = Utils.getApp();
        // Kept in the field so PermissionActivity and deliver work on the same list.
        permissions = declared(app);
        boolean allGranted = true;
        // Below API 23 everything declared counts as granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String p : permissions) {
                if (app.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
        }
        // Also taken for an empty list, so an undeclared group gives onGranted with an empty list.
        if (allGranted) {
            // Posted rather than called directly, so onGranted runs on the main thread and after
            // request() returns, as on the Activity path.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onGranted(new ArrayList<>(permissions));
                    }
                }
            });
            return;
        }
        int id;
        synchronized (PENDING) {
            // Under the lock, two calling threads cannot get the same id.
            id = nextId++;
            PENDING.put(id, this);
        }
        // NEW_TASK because the application context has no task of its own to start into.
        app.startActivity(new Intent(app, PermissionActivity.class)
                .putExtra(PermissionActivity.EXTRA_ID, id)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The manifest-declared permissions of the requested groups. */
    private List<String> declared(Context app) {
        String[] requested = null;
        try {
            // GET_PERMISSIONS fills requestedPermissions; it is null when the manifest declares
            // none.
            requested = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        List<String> result = new ArrayList<>();
        if (requested == null) {
            return result;
        }
        List<String> inManifest = Arrays.asList(requested);
        for (String group : groups) {
            List<String> members = GROUPS.get(group);
            if (members == null) {
                continue;
            }
            for (String p : members) {
                // Deduplicated, so a permission in two requested groups is asked for once.
                if (inManifest.contains(p) && !result.contains(p)) {
                    result.add(p);
                }
            }
        }
        return result;
    }

    /** The pending request with this id; null when it is gone. */
    static PermissionUtils find(int id) {
        // find leaves the entry in place; only take removes it.
        synchronized (PENDING) {
            return PENDING.get(id);
        }
    }

    /** Takes the request with this id out of the pending ones; null when it is gone. */
    static PermissionUtils take(int id) {
        synchronized (PENDING) {
            // Removal makes delivery one-shot: a second take with the same id returns null.
            return PENDING.remove(id);
        }
    }

    String[] getPermissions() {
        return permissions.toArray(new String[0]);
    }

    /** Sorts the permissions by their state now and fires the callback; main thread. */
    void deliver(PermissionActivity activity) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        // State is read now rather than from grantResults, so it also holds after onDestroy with
        // no system answer.
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                denied.add(p);
                // Not granted and no rationale to show: counted as denied forever.
                if (!activity.shouldShowRequestPermissionRationale(p)) {
                    deniedForever.add(p);
                }
            }
        }
        // With no callback the sorted result is dropped.
        if (callback == null) {
            return;
        }
        if (denied.isEmpty()) {
            // granted then holds every permission, since none was denied.
            callback.onGranted(granted);
        } else {
            callback.onDenied(deniedForever, denied);
        }
    }
}
