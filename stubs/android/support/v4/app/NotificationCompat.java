// Stands in for the Android support library (v4 NotificationCompat), with the member names the app calls, on Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class NotificationCompat {

    public static class Builder {

        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        /** setSmallIcon */
        public Builder a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** setContentTitle */
        public Builder a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** setContentText */
        public Builder b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** setChannelId */
        public Builder b(String channelId) {
            builder.setChannelId(channelId);
            return this;
        }

        /** setAutoCancel */
        public Builder b(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** setTicker */
        public Builder c(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        /** setColor */
        public Builder e(int argb) {
            builder.setColor(argb);
            return this;
        }

        /** setContentIntent */
        public Builder a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setSound(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public Builder setLights(int argb, int onMs, int offMs) {
            builder.setLights(argb, onMs, offMs);
            return this;
        }

        public Builder setStyle(Notification.Style style) {
            builder.setStyle(style);
            return this;
        }

        /** build */
        public Notification b() {
            return builder.build();
        }
    }

    public static class BigPictureStyle extends Notification.BigPictureStyle {

        /** bigPicture */
        public BigPictureStyle a(Bitmap picture) {
            bigPicture(picture);
            return this;
        }

        /** setSummaryText */
        public BigPictureStyle a(CharSequence summary) {
            setSummaryText(summary);
            return this;
        }
    }
}
