package com.fennotix.sdk.inland.sdk.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.fennotix.sdk.inland.sdk.common.TNFileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Hands a downloaded APK to the system installer.
 */
public class ApkInstaller {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * From Android N on, the file (saved under getCacheDir()/tn_update_files) is shared through
     * TNFileProvider with the authority "&lt;package&gt;.tn.fileprovider", which the manifest declares;
     * older versions get a plain file URI.
     *
     * @throws FileNotFoundException when the APK is no longer there
     */
    public static void install(Context context, File file) throws IOException {
        // This is false for a directory as well as for a deleted file. Either one is reported as
        // FileNotFoundException.
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the provider the manifest declares, or no URI can be built
            // for the file.
            uri = TNFileProvider.getUriForFile(context, context.getPackageName() + ".tn.fileprovider", file);
            // Without this grant, the installer cannot read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // A file URI is used only below N, because from N on passing a file URI to another app
            // throws FileUriExposedException.
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // The context may be the application's, which needs a new task to start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This throws ActivityNotFoundException when no app handles the APK type.
        context.startActivity(intent);
    }
}
