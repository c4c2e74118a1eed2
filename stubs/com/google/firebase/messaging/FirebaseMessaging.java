// Stand-in for Firebase Messaging's client (it needs Google Play services and a push server):
// one per app, with a token made once and kept, and the topics it subscribed.
package com.google.firebase.messaging;

import core.AppProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import tasks.PendingTask;

import threads.ThreadPool;

public final class FirebaseMessaging {
    private static final Map<AppProvider, FirebaseMessaging> instances = new HashMap<>();

    public final ThreadPool initExecutor = new ThreadPool();
    /** The topics-subscriber task: it completes with this client, which subscribes topics. */
    public final PendingTask topicsSubscriberTask = new PendingTask();
    public final Set<String> topics = ConcurrentHashMap.newKeySet();
    private String token;

    private FirebaseMessaging() {
        topicsSubscriberTask.complete(this, null);
    }

    public static synchronized FirebaseMessaging getInstance(AppProvider app) {
        return instances.computeIfAbsent(app, key -> new FirebaseMessaging());
    }

    public synchronized String token() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
