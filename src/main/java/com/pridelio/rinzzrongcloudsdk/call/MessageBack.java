/*
 * Receives incoming messages: text ones through megResult, command and unsupported ones through
 * msgResult.
 */
package com.pridelio.rinzzrongcloudsdk.call;

import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

public interface MessageBack {
    void megResult(TextMessage textMessage);
    void msgResult(CommandMessage commandMessage);

}
