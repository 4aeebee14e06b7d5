// Stand-in for OneSignal's NotificationExtenderService: a Service whose subclasses process a received
// notification in onNotificationProcessing (true = they showed it themselves).
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class NotificationExtenderService extends Service {

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
