// Stand-in for Firebase Cloud Messaging's RemoteMessage. A test builds one with
// new RemoteMessage(Map<String, String> data, String title, String body, String clickAction);
// getNotification() is null when title, body and clickAction are all null (a data-only message).
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, String title, String body, String clickAction) {
        this.data = data == null ? new HashMap<String, String>() : data;
        this.notification = title == null && body == null && clickAction == null
                ? null : new Notification(title, body, clickAction);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String title;
        private final String body;
        private final String clickAction;

        Notification(String title, String body, String clickAction) {
            this.title = title;
            this.body = body;
            this.clickAction = clickAction;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getClickAction() {
            return clickAction;
        }
    }
}
