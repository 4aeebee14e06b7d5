// Stand-in for OneSignal's OSNotificationPayload: d title, e body, i big picture URL, additionalData custom data.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {

    public String d;
    public String e;
    public String i;
    public JSONObject additionalData;
}
