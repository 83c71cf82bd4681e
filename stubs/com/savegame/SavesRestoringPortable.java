/*
 * Stand-in for the portable save restorer, outside code that no registry serves. A save left in
 * the "savegame" folder of the app's external files folder is copied into the app's data folder,
 * then that folder is removed, so a save is restored once. Without the folder nothing happens.
 */
package com.savegame;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class SavesRestoringPortable {

    public static void DoSmth(Context context) {
        File save = new File(context.getExternalFilesDir(null), "savegame");
        if (!save.isDirectory()) {
            return;
        }
        try {
            copy(save, new File(context.getApplicationInfo().dataDir));
            delete(save);
        } catch (IOException e) {
            Log.e("SavesRestoringPortable", "save not restored", e);
        }
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (String name : from.list()) {
                copy(new File(from, name), new File(to, name));
            }
        } else {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
