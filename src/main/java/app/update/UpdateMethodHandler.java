/*
 * Serves method calls from MainActivity's channel in two families, picked by mode: messaging calls
 * (token, subscribeTopic, initialLink) and update calls (download, status, cancel, install). The
 * messaging work finishes on task executors, and UiResultCallback then UiResultRunnable deliver
 * each answer on the UI thread. The update calls share state in the "updates" SharedPreferences.
 * There, dl_id holds the DownloadManager id, read as −1 when absent, and dl_name holds the file
 * name in the app's external Downloads folder. download writes both keys, status reads them,
 * cancel clears them, and install opens a path that status reports. Any name that is not
 * recognised is answered with notImplemented.
 */
package app.update;

import work.TokenTask;

import core.AppProvider;

import channel.MethodCall;
import channel.MethodCallHandler;
import channel.MethodResult;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.google.firebase.messaging.FirebaseMessaging;

import text.AuthorityBuilder;

import ir.dorderex.app.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import replies.Reply;
import threads.ThreadPool;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import tasks.ExecutorHolder;
import tasks.PendingTask;
import tasks.TaskSource;
import tasks.TopicSubscribeTask;

import topics.TopicContinuation;

/**
 * The same class serves both call families, so a channel needs an instance of the matching mode.
 */
public final class UpdateMethodHandler implements MethodCallHandler {
    // Mode 0 serves the messaging calls, any other mode serves the update download calls.
    public final int mode;
    public final MainActivity activity;

    public UpdateMethodHandler(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodResult methodResult) throws IOException {
        switch (this.mode) {
            case 0:
                String method = methodCall.method;
                if (method != null) {
                    // The hash test only narrows the choice; equals confirms the name. A different
                    // name with a matching hash therefore falls through to notImplemented.
                    int hashCode = method.hashCode();
                    MainActivity mainActivity = this.activity;
                    Reply reply = (Reply) methodResult;
                    if (hashCode != 110541305) {
                        if (hashCode != 1233140062) {
                            if (hashCode == 1489812997 && method.equals("subscribeTopic")) {
                                FirebaseMessaging messaging;
                                // Looks up the messaging instance for the default app while
                                // holding the FirebaseMessaging class lock.
                                synchronized (FirebaseMessaging.class) {
                                    messaging = FirebaseMessaging.getInstance(AppProvider.defaultApp());
                                }
                                String topic = (String) methodCall.argument("topic");
                                // A missing topic argument is not rejected; the empty string is
                                // passed on as the topic.
                                if (topic == null) {
                                    topic = "";
                                }
                                // Chains the subscription onto the messaging subscriber task.
                                TopicContinuation continuation = new TopicContinuation(topic, 0);
                                PendingTask subscriberTask = messaging.topicsSubscriberTask;
                                ThreadPool executor = ExecutorHolder.defaultExecutor;
                                PendingTask resultTask = new PendingTask();
                                // The subscribe step is queued as a listener on the subscriber
                                // task and runs on the default executor. Its outcome completes
                                // resultTask, which is why resultTask, and not the subscriber
                                // task, gets the reply listener.
                                subscriberTask.listenerQueue.add(new TopicSubscribeTask(executor, continuation, resultTask));
                                // flush runs after the add, so the flush sees the new listener.
                                subscriberTask.flush();
                                // Mode 1 leads to a runnable of mode 0, so the Dart side receives
                                // true or false rather than a value.
                                resultTask.addCompleteListener(new UiResultCallback(mainActivity, reply, 1));
                                return;
                            }
                        } else if (method.equals("initialLink")) {
                            // The link is handed out once: after this call pendingLink is null, so
                            // a second initialLink call replies null.
                            reply.success(mainActivity.pendingLink);
                            mainActivity.pendingLink = null;
                            return;
                        }
                    } else if (method.equals("token")) {
                        FirebaseMessaging messaging;
                        synchronized (FirebaseMessaging.class) {
                            messaging = FirebaseMessaging.getInstance(AppProvider.defaultApp());
                        }
                        // Fetches the token on the messaging executor and reports it on the UI thread.
                        TaskSource taskSource = new TaskSource();
                        // The token is fetched on the messaging init executor, which completes
                        // taskSource's task.
                        messaging.initExecutor.execute(new TokenTask(15, messaging, taskSource));
                        // Mode 0 leads to a runnable of mode 1, so the reply is the token string,
                        // or null when the fetch failed.
                        taskSource.task.addCompleteListener(new UiResultCallback(mainActivity, reply, 0));
                        return;
                    }
                }
                ((Reply) methodResult).notImplemented();
                return;
            default:
                String updateMethod = methodCall.method;
                if (updateMethod != null) {
                    MainActivity mainActivity2 = this.activity;
                    switch (updateMethod.hashCode()) {
                        case -1367724422:
                            if (updateMethod.equals("cancel")) {
                                // −1 is the default for a missing id, and only an id of 0 or more
                                // is passed to DownloadManager.remove.
                                long downloadId = mainActivity2.getSharedPreferences("updates", 0).getLong("dl_id", -1);
                                if (downloadId >= 0) {
                                    mainActivity2.getDownloadManager().remove(downloadId);
                                }
                                // Both keys are cleared and TRUE is returned even when no download
                                // was recorded, so cancel always succeeds.
                                mainActivity2.getSharedPreferences("updates", 0).edit().remove("dl_id").remove("dl_name").apply();
                                ((Reply) methodResult).success(Boolean.TRUE);
                                return;
                            }
                            break;
                        case -892481550:
                            if (updateMethod.equals("status")) {
                                SharedPreferences sharedPreferences = mainActivity2.getSharedPreferences("updates", 0);
                                long downloadId = sharedPreferences.getLong("dl_id", -1);
                                String fileName = sharedPreferences.getString("dl_name", null);
                                Reply reply2 = (Reply) methodResult;
                                // Both the id and the name must be stored; if either is missing
                                // the reply is {state=none}.
                                if (downloadId >= 0 && fileName != null) {
                                    Cursor query = mainActivity2.getDownloadManager().query(new DownloadManager.Query().setFilterById(downloadId));
                                    Map statusMap;
                                    try {
                                        // moveToFirst is false when DownloadManager no longer
                                        // knows the id, for example after it was removed
                                        // elsewhere. That case also reports {state=none}.
                                        if (query.moveToFirst()) {
                                            int status = query.getInt(query.getColumnIndexOrThrow("status"));
                                            long bytesSoFar = query.getLong(query.getColumnIndexOrThrow("bytes_so_far"));
                                            long totalSize = query.getLong(query.getColumnIndexOrThrow("total_size"));
                                            String state = "running";
                                            // These are DownloadManager's codes: 8 successful, 16
                                            // failed, 4 paused. Any other status, such as pending
                                            // or running, is reported as "running".
                                            if (status == 8) {
                                                state = "done";
                                            } else if (status == 16) {
                                                state = "failed";
                                            } else if (status == 4) {
                                                state = "paused";
                                            }
                                            // The path is built from the stored name whether or
                                            // not the download has finished, and it is the value
                                            // that install later expects.
                                            File file = new File(mainActivity2.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
                                            Pair[] entries = new Pair[] {
                                                    new Pair("state", state),
                                                    new Pair("got", Long.valueOf(bytesSoFar)),
                                                    new Pair("total", Long.valueOf(totalSize)),
                                                    new Pair("name", fileName),
                                                    new Pair("path", file.getAbsolutePath())
                                            };
                                            // A LinkedHashMap keeps the key order state, got,
                                            // total, name, path. Example: 512 of 2048 bytes, still
                                            // running, gives {state=running, got=512, total=2048,
                                            // name=…, path=…}.
                                            statusMap = new LinkedHashMap(MapsKt.mapCapacity(5));
                                            for (int index = 0; index < 5; index++) {
                                                Pair entry = entries[index];
                                                statusMap.put(entry.getFirst(), entry.getSecond());
                                            }
                                        } else {
                                            statusMap = MapsKt.mapOf(new Pair("state", "none"));
                                        }
                                    } catch (Throwable error) {
                                        try {
                                            throw error;
                                        } finally {
                                            CloseableKt.closeFinally(query, error);
                                        }
                                    }
                                    query.close();
                                    reply2.success(statusMap);
                                    return;
                                }
                                reply2.success(MapsKt.mapOf(new Pair("state", "none")));
                                return;
                            }
                            break;
                        case 1427818632:
                            if (updateMethod.equals("download")) {
                                Object urlArgument = methodCall.argument("url");
                                // url and name are required: checkNotNull throws when either is
                                // absent, so the call fails rather than replying with an error.
                                Intrinsics.checkNotNull(urlArgument);
                                String url = (String) urlArgument;
                                Object nameArgument = methodCall.argument("name");
                                Intrinsics.checkNotNull(nameArgument);
                                String fileName = (String) nameArgument;
                                String title = (String) methodCall.argument("title");
                                // Without a title, the notification shows the file name.
                                if (title == null) {
                                    title = fileName;
                                }
                                SharedPreferences sharedPreferences2 = mainActivity2.getSharedPreferences("updates", 0);
                                long downloadId = sharedPreferences2.getLong("dl_id", -1);
                                // Reuse is considered only when the stored name equals the
                                // requested name; a different name always starts a fresh download.
                                if (downloadId >= 0 && Intrinsics.areEqual(sharedPreferences2.getString("dl_name", null), fileName)) {
                                    Cursor query2 = mainActivity2.getDownloadManager().query(new DownloadManager.Query().setFilterById(downloadId));
                                    Integer status;
                                    try {
                                        if (query2.moveToFirst()) {
                                            status = Integer.valueOf(query2.getInt(query2.getColumnIndexOrThrow("status")));
                                        } else {
                                            status = null;
                                        }
                                    } catch (Throwable error) {
                                        try {
                                            throw error;
                                        } finally {
                                            CloseableKt.closeFinally(query2, error);
                                        }
                                    }
                                    // The cursor is closed before the status is used, on both the
                                    // normal and the error path.
                                    query2.close();
                                    // A known download of the same file that has not failed is reused.
                                    if (status != null && status.intValue() != 16) {
                                        ((Reply) methodResult).success(Long.valueOf(downloadId));
                                        return;
                                    }
                                }
                                // Reached for a different name, a failed download or an id the
                                // manager no longer knows. Example: dl_id 7 with dl_name a.apk and
                                // a request for b.apk removes download 7 before a new one is
                                // queued.
                                if (downloadId >= 0) {
                                    mainActivity2.getDownloadManager().remove(downloadId);
                                }
                                // Every file ending in .apk in the app's Downloads folder is
                                // deleted before queuing, so only the new package will be there;
                                // other files are kept. A null folder or listing skips this step.
                                File externalFilesDir = mainActivity2.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                                if (externalFilesDir != null) {
                                    File[] listFiles = externalFilesDir.listFiles();
                                    if (listFiles != null) {
                                        ArrayList apkFiles = new ArrayList();
                                        for (File file : listFiles) {
                                            String name = file.getName();
                                            if (name.endsWith(".apk")) {
                                                apkFiles.add(file);
                                            }
                                        }
                                        Iterator iterator = apkFiles.iterator();
                                        while (iterator.hasNext()) {
                                            ((File) iterator.next()).delete();
                                        }
                                    }
                                }
                                // The request saves to the app's external Downloads folder under
                                // fileName, marks the content as an Android package, and keeps the
                                // notification visible after completion. enqueue returns the new
                                // id.
                                downloadId = mainActivity2.getDownloadManager().enqueue(new DownloadManager.Request(Uri.parse(url)).setTitle(title).setDescription("\u0628\u0647\u200c\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u0632\u0627\u0631\u0648\u0646").setMimeType("application/vnd.android.package-archive").setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setDestinationInExternalFilesDir(mainActivity2, Environment.DIRECTORY_DOWNLOADS, fileName));
                                // Storing the id and name is what lets status, cancel and a
                                // repeated download find this request later.
                                sharedPreferences2.edit().putLong("dl_id", downloadId).putString("dl_name", fileName).apply();
                                ((Reply) methodResult).success(Long.valueOf(downloadId));
                                return;
                            }
                            break;
                        case 1957569947:
                            if (updateMethod.equals("install")) {
                                String path = (String) methodCall.argument("path");
                                // A missing path is answered with a bad_args error instead of an
                                // exception.
                                if (path == null) {
                                    ((Reply) methodResult).error("bad_args", "path missing", null);
                                    return;
                                }
                                Reply reply3 = (Reply) methodResult;
                                // From API 26 the app needs the user's permission to install
                                // packages. Without it the settings screen for this package opens
                                // and the reply is need_permission, with no install started.
                                if (Build.VERSION.SDK_INT >= 26 && !mainActivity2.getPackageManager().canRequestPackageInstalls()) {
                                    mainActivity2.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + mainActivity2.getPackageName())));
                                    reply3.success("need_permission");
                                    return;
                                }
                                // The authority is the package name plus ".fileprovider" and must
                                // match a FileProvider declared for the app. getUriForFile throws
                                // when the path lies outside that provider's configured folders.
                                Uri apkUri = FileProvider.getUriForFile(mainActivity2, AuthorityBuilder.concat(mainActivity2.getPackageName(), ".fileprovider"), new File(path));
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                                // NEW_TASK starts the installer in its own task, and the read
                                // grant lets it open the content URI.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                mainActivity2.startActivity(intent);
                                // "ok" means only that the installer screen was opened, not that
                                // the package was installed.
                                reply3.success("ok");
                                return;
                            }
                            break;
                    }
                }
                ((Reply) methodResult).notImplemented();
                return;
        }
    }
}
