// Stand-in for the native video SDK's task reply channel (com.mobile.wiget.business): no device
// library can be had here, so replies computed by the in-memory BusinessController stand-in are
// handed to the listener on the main thread, as the screens expect.
package com.mobile.wiget.business;

import android.os.Handler;
import android.os.Looper;

public class MessageCallBackController {

    /** Receives the reply of each task started with this callback: (task fd, JSON, ret, type). */
    public interface MessageCallBackControllerListener {
        void MessageNotify(int fd, String buf, int ret, int type);
    }

    private MessageCallBackControllerListener listener;

    public MessageCallBackController() {
    }

    public MessageCallBackController(MessageCallBackControllerListener listener) {
        this.listener = listener;
    }

    public void setOnRefreshListenerFromLogonController(MessageCallBackControllerListener listener) {
        this.listener = listener;
    }

    /** Posts one reply to the listener on the main thread; a task stopped meanwhile is dropped. */
    void post(final int fd, final String buf, final int ret, final int type) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && BusinessController.getInstance().isTaskAlive(fd)) {
                    listener.MessageNotify(fd, buf, ret, type);
                }
            }
        });
    }
}
