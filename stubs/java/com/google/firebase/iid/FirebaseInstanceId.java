/*
 * Stand-in for Firebase's FirebaseInstanceId (com.google.firebase:firebase-iid), which the package
 * registry does not serve at a version with getToken(). Written for this project, not Firebase's
 * code: it has no push service and no network; the token is a random id made once per process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null, so it can go into a Volley form as it is.
     */
    public String getToken() {
        // Firebase's getToken() can give null before a token exists.
        return token;
    }
}
