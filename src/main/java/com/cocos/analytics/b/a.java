/*
 * Buffers event payloads in an in-memory JSONArray, and d() moves each one into f as UTF-8 bytes
 * under the type "userEvent". The constructor starts one scheduled thread that runs b every 30 s
 * and c every 60 s, each first run coming after one full period. It also starts a separate
 * single-thread executor, to which b and e submit d tasks. a(c) appends an event and queues e on
 * the scheduler, so a flush follows without waiting for the timer. LOCK guards the buffer between
 * the appending thread and whichever thread calls d().
 */
package com.cocos.analytics.b;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Buffers events in memory and passes them on in batches. One scheduled thread runs both timers,
 * and the separate single-thread uploadExecutor runs submitted tasks one after another, never in
 * parallel.
 */
public final class a {
    private static final Object LOCK = new Object();
    ExecutorService uploadExecutor = null;
    Future uploadTask = null;
    private ScheduledExecutorService scheduler = null;
    private JSONArray events = new JSONArray();
    boolean heartbeatEnabled = false;

    public a() {
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        // scheduleWithFixedDelay measures each delay from the end of the previous run, so a slow
        // run pushes later runs back instead of overlapping them.
        this.scheduler.scheduleWithFixedDelay(new b(this), 30L, 30L, TimeUnit.SECONDS);
        this.scheduler.scheduleWithFixedDelay(new c(this), 60L, 60L, TimeUnit.SECONDS);
        this.uploadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * This method locks the instance, which is separate from LOCK; when f.b() is false the record
     * is dropped, not retried.
     */
    private synchronized void a(String type, String data) {
        if (!f.b()) {
            com.cocos.analytics.c.b.b("addRecordToDataBase, database init failed!");
            return;
        }

        f.a(type, a(data));
    }

    /**
     * Returns null for null input; the catch cannot fire in practice because every Java platform
     * supports UTF-8.
     */
    private static byte[] a(String data) {
        byte[] bytes = null;

        if (data != null) {
            try {
                bytes = data.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                bytes = null;
            }
        }
        return bytes;
    }

    /**
     * Holding LOCK stops a(c) from appending while the buffer is drained and replaced. A
     * JSONException skips only that entry.
     */
    final void d() {
        if (this.events != null) {
            synchronized (LOCK) {
                for (int i = 0; i < this.events.length(); ++i) {
                    try {
                        a("userEvent", this.events.get(i).toString());
                    } catch (JSONException e) {
                        com.cocos.analytics.c.b.a(e);
                    }
                }
                // The buffer is emptied even for entries whose a(String, String) call returned
                // early, so those entries are lost.
                this.events = new JSONArray();
            }
        }
    }

    public final void a() {
        com.cocos.analytics.c.b.c("destroy...");
        // Flushes the buffer on the calling thread, so records are handed to f before a() returns.
        d();
    }

    public final void a(com.cocos.analytics.a.c eventBase) {
        if (this.events != null) {
            synchronized (LOCK) {
                this.events.put(eventBase.b());
                // Queued while LOCK is held; e later runs on the scheduler thread, where its d()
                // call waits for LOCK, so the flush happens after this method releases it.
                scheduler.execute(new e(this));
            }
        }
    }

    public final void b() {
        // c reads this flag on each of its 60 s runs.
        heartbeatEnabled = false;
    }

    public final void c() {
        heartbeatEnabled = true;
    }
}
