// Stand-in for the RongCloud IM SDK (a chat service that can't be had here).
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {
    /**
     * This stub has only three codes; the RongCloud SDK's enum has many more.
     */
    public enum ErrorCode {
        NOT_INIT(33001), NOT_CONNECTED(30001), PARAMETER_ERROR(33003);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T result);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
