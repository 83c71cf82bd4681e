/*
 * Stand-in for Firebase's callable functions client. There is no server here: every call fails
 * unless a test's own call sets what the functions answer.
 */
package com.google.firebase.functions;

public class FirebaseFunctions {
    static boolean serverUp;
    static Object answer;

    /** Test-facing: whether a server answers, and the data it answers with. */
    public static void setServer(boolean up, Object data) {
        serverUp = up;
        answer = data;
    }

    public static FirebaseFunctions getInstance() {
        return new FirebaseFunctions();
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
