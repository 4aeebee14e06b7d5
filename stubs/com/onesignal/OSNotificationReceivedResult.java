// Stand-in for OneSignal's OSNotificationReceivedResult. A test builds one with the no-arg constructor and
// sets payload.d (title), payload.e (body), payload.i (big picture URL) and payload.additionalData.
package com.onesignal;

public class OSNotificationReceivedResult {

    public OSNotificationPayload payload = new OSNotificationPayload();
}
