// Stand-in for OneSignal's OSNotificationReceivedResult. A test builds one with the no-arg constructor and
// sets payload.title, payload.body, payload.bigPicture and payload.additionalData.
package com.onesignal;

public class OSNotificationReceivedResult {

    public OSNotificationPayload payload = new OSNotificationPayload();
}
