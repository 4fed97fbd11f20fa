/*
 * Receives getUnreadCount's outcome: a success flag plus the count or error value.
 */
package com.pridelio.rinzzrongcloudsdk.call;

public interface CountBack {
    void countResult(boolean isSuccess, int countOrError);
}
