/* Stand-in for a Firebase callable function: logs each call and answers as FirebaseFunctions is set. */
package com.google.firebase.functions;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        Log.i("FirebaseFunctions", name + " " + data);
        if (!FirebaseFunctions.serverUp) {
            return Tasks.forException(new IOException(name + ": no server"));
        }
        return Tasks.forResult(new HttpsCallableResult(FirebaseFunctions.answer));
    }
}
