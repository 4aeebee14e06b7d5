// Stand-in for OneSignal's OSNotificationPayload: title, body, big picture URL and custom data.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {

    public String title;
    public String body;
    public String bigPicture;
    public JSONObject additionalData;
}
