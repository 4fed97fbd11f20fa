/*
 * Queued on a's scheduler thread by each a(c) call, so new events leave the buffer without waiting
 * for b's 30 s timer; the body matches b's.
 */
package com.cocos.analytics.b;

import com.cocos.analytics.CAAgent;

final class e implements Runnable {
    private a dispatcher;

    e(a dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        com.cocos.analytics.c.b.c("checkAndUploadLog");
        if (!CAAgent.isInited()) {
            return;
        }
        // f.a() is tried once; if f.b() still fails, this run ends with the events left in a's
        // buffer.
        if (!f.b()) {
            f.a();
        }

        if (!f.b()) {
            com.cocos.analytics.c.b.b("checkAndUploadLog, database is not open!");
            return;
        }

        this.dispatcher.d();
        if (f.c() == 0)  {
            return;
        }

        // At most one d is pending at a time; b and e share this rule through a.uploadTask.
        if ((this.dispatcher.uploadTask == null) || (this.dispatcher.uploadTask.isDone()))
            this.dispatcher.uploadTask =
                    this.dispatcher.uploadExecutor.submit(new d(this.dispatcher));
    }
}
