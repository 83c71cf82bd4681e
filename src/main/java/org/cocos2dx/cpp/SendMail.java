/*
 * Opens an email composer with one recipient, subject, body and one file attached through the
 * app's FileProvider, shown in a chooser. When Gmail is installed the intent is pinned to that
 * package; otherwise any app handling ACTION_SEND may be offered.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.FileProvider;

import java.io.File;

class SendMail {

    private static final String GMAIL_PACKAGE = "com.google.android.gm";
    /**
     * Must match a FileProvider authority declared in the app manifest, or getUriForFile fails.
     */
    private static final String PROVIDER = "com.dradara.lumber.provider";

    /**
     * Check if app is available on device.
     */
    private static Boolean isAppAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Any installed package with this name counts; whether it is enabled is not checked.
            packageManager.getPackageInfo(GMAIL_PACKAGE, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static void openGmailWithAttachment(Activity act,
                                                       String _to,
                                                       String subject,
                                                       String body,
                                                       File fullFile) {
        String[] to = {_to};
        Intent emailIntent = new Intent();

        emailIntent.setType("vnd.android.cursor.dir/email");
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the receiving app read the attachment's content URI.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//grant permission

        // Fill it with Data
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for this authority.
        emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(act, PROVIDER, fullFile));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        if (isAppAvailable(act)) {
            // Gmail app is available, use it.
            emailIntent.setPackage(GMAIL_PACKAGE);
        }
        // When the package is pinned, the chooser lists only Gmail's matching activities.
        act.startActivity(Intent.createChooser(emailIntent, "Send email..."));


    }

}
