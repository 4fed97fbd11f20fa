package com.cocos.analytics.b;

import android.content.Context;

import com.cocos.analytics.CAAgent;

/**
 * Runs every 60 s, but only sends while a.c() has set heartbeatEnabled. Skipped when there is no
 * context.
 */
final class c implements Runnable {
    private a dispatcher;

    c(a dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        if (!this.dispatcher.heartbeatEnabled) {
            return;
        }
        com.cocos.analytics.c.b.c("send heartbeat event");
        Context context = CAAgent.sharedInstance().getContext();
        if (context != null) {
            this.dispatcher.a(new com.cocos.analytics.a.e(context));
        }
    }
}
