package com.cocos.analytics.b;

import com.cocos.analytics.CAAgent;

/**
 * Queued by a.a(eventBase) after every added event, so events leave the buffer without waiting for
 * the 30 s timer.
 */
final class e implements Runnable {
    private a a_4;

    e(a dispatcher) {
        this.a_4 = dispatcher;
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

        this.a_4.d();
        if (f.c() == 0)  {
            return;
        }

        // At most one d is pending at a time; b and e share this rule through a.c.
        if ((this.a_4.c == null) || (this.a_4.c.isDone()))
            this.a_4.c =
                    this.a_4.b_3.submit(new d(this.a_4));
    }
}
