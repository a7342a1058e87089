package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging, whose servers and Play services can't be had here: only
 * the token that MainActivity asks for. It hands out a token made for this installation (this
 * process) as an already completed task.
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /**
     * Set only by a test, to have getToken answer with this task (an empty or a failed one).
     */
    public static Task<String> testToken;

    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return testToken != null ? testToken : Tasks.forResult(token);
    }
}
