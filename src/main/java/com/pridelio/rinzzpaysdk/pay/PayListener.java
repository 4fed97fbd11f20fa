package com.pridelio.rinzzpaysdk.pay;

import com.pridelio.rinzzpaysdk.json.Good;

/**
 * The outcome of a payment made through the pay dialog.
 */
public interface PayListener {
    void success(Good good);

    void cancel(Good good);

    void fail(Good good);
}
