/*
 * Runs every 30 s on a's scheduler thread and does the same work as e. After the CAAgent and f.b()
 * checks, with one f.a() retry, it flushes a's buffer and then submits a d task when f.c() is
 * nonzero and none is pending.
 */
package com.cocos.analytics.b;

import com.cocos.analytics.CAAgent;

final class b implements Runnable {
    private a dispatcher;

    b(a dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        com.cocos.analytics.c.b.c("checkAndUploadLog");
        if (!CAAgent.isInited()) {
            return;
        }
        if (!f.b()) {
            f.a();
        }

        if (!f.b()) {
            com.cocos.analytics.c.b.b("checkAndUploadLog, database is not open!");
            return;
        }

        dispatcher.d();

        if(f.c() == 0) {
            return;
        }

        if ((dispatcher.uploadTask == null) || (dispatcher.uploadTask.isDone())) {
            dispatcher.uploadTask = dispatcher.uploadExecutor.submit(new d(dispatcher));
        }
    }
}
