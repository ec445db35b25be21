// Stand-in for the Aliyun push SDK's message type (com.alibaba.sdk.android.push.notification.CPushMessage).
// The app only names it in MessageReceiver.onMessage; no messages arrive here.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
}
