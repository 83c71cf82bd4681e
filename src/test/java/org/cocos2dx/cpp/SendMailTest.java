/*
 * Robolectric tests cover the mail helper. It starts a chooser whose wrapped ACTION_SEND intent
 * carries the address, subject, body and a FileProvider content URI for the file, and names
 * Gmail's package only when Gmail is installed. Setup empties FileProvider's static root cache and
 * starts a fresh activity. sendLog calls the helper and unwraps the intent inside the chooser.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendMailTest {
    private LumberIdleActivity activity;

    @Before
    public void start() throws Exception {
        // FileProvider keeps its roots for the process; each test has a data folder of its own.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a static map in androidx FileProvider; emptying it makes the provider work out
        // its paths again against this test's app folders.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        activity = Robolectric.buildActivity(LumberIdleActivity.class).setup().get();
    }

    private Intent sendLog() {
        SendMail.openGmailWithAttachment(activity, "support@example.com", "Log", "See the log", new File(activity.getFilesDir(), "log.txt"));
        // Robolectric records started intents instead of launching them; this takes the chooser
        // that the helper started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void mailCarriesAddressSubjectBodyAndSharedFile() {
        Intent mail = sendLog();

        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Log", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("See the log", mail.getStringExtra(Intent.EXTRA_TEXT));
        // log.txt under getFilesDir maps to the provider's "files" path; the file does not have to
        // exist for the URI to be built.
        assertEquals(Uri.parse("content://com.dradara.lumber.provider/files/log.txt"), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        // Without Gmail installed, no package is set, so any mail app can take the intent.
        assertNull(mail.getPackage());
    }

    @Test
    public void gmailIsChosenWhenInstalled() {
        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        shadowOf(activity.getPackageManager()).installPackage(gmail);

        assertEquals("com.google.android.gm", sendLog().getPackage());
    }

    @Test(expected = IllegalArgumentException.class)
    public void fileOutsideProviderPathsIsRefused() {
        // The cache folder is outside the provider's paths, so FileProvider's URI lookup throws
        // IllegalArgumentException.
        SendMail.openGmailWithAttachment(activity, "support@example.com", "Log", "", new File(activity.getCacheDir(), "log.txt"));
    }
}
