package com.cocos.analytics.b;

import android.content.Context;

import com.cocos.analytics.CAAgent;

/**
 * Runs every 60 s, but only sends while a.c() has set f_3. Skipped when there is no context.
 */
final class c implements Runnable {
    private a a_4;

    c(a dispatcher) {
        this.a_4 = dispatcher;
    }

    @Override
    public final void run() {
        if (!this.a_4.f_3) {
            return;
        }
        com.cocos.analytics.c.b.c("send heartbeat event");
        Context context = CAAgent.sharedInstance().getContext();
        if (context != null) {
            this.a_4.a(new com.cocos.analytics.a.e(context));
        }
    }
}
