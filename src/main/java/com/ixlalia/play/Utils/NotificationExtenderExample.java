/*
 * Builds and shows a custom notification for each OneSignal push. onNotificationProcessing copies
 * the title, body, picture URL and extra data into fields, so it must fill them before it calls
 * showNotification. showNotification then picks the tap target from those fields, adds a
 * downloaded picture if there is one, and posts the notification. Returning true stops OneSignal
 * from showing its own notification.
 */
package com.ixlalia.play.Utils;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixlalia.play.Activity.SplashScreen;
import com.ixlalia.play.R;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationExtenderExample extends NotificationExtenderService {
	 String message;
	 String title;
	 String bigPicture;
	 String videoId;
	 String externalLink;
	 String paymentWithdraw;
	    private NotificationManager notificationManager;
	    /**
	     * The same id both creates the channel on Android O and later and tags every notification.
	     */
	    private String channelId = "video_status_app";


	@Override
	protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {

		title = notification.payload.title;
		message = notification.payload.body;
		bigPicture = notification.payload.bigPicture;
		Log.d("notificationData", notification.toString());



		// video_id and external_link share one try, so if video_id is missing, getString throws
		// and external_link is never read; the error is logged and processing goes on.
		try {
			videoId = notification.payload.additionalData.getString("video_id");
			externalLink = notification.payload.additionalData.getString("external_link");
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		// A separate try keeps a missing payment_withdraw from affecting the video fields.
		try {
			paymentWithdraw = notification.payload.additionalData.getString("payment_withdraw");
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		showNotification();


		return true;
	}
	@SuppressLint("WrongConstant")
	private void showNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent;
		// Tap target order: a payment_withdraw value opens SplashScreen with it. Otherwise,
		// video_id "0" with a usable link opens the link in a viewer. Any other case opens
		// SplashScreen with video_id, which may be null. For example, video_id "0" with
		// external_link "false" falls through to SplashScreen with video_id "0".
		if(paymentWithdraw != null) {
			intent = new Intent(this, SplashScreen.class);
			intent.putExtra("payment_withdraw", paymentWithdraw);
		}
		else if ("0".equals(videoId)) {
			// Null, the literal text "false" and blank strings all count as no link.
			if (externalLink != null && !externalLink.equals("false") && !externalLink.trim().isEmpty()) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(externalLink));
			}
			else {
				intent = new Intent(this, SplashScreen.class);
				intent.putExtra("video_id", videoId);
			}
		}
		else {
			intent = new Intent(this, SplashScreen.class);
			intent.putExtra("video_id", videoId);
		}

		// Channels exist only from Android O on, and every notification from this service uses the
		// one channel id.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			NotificationChannel mChannel = new NotificationChannel(channelId, "video status app", NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(mChannel);
		}

		// With FLAG_UPDATE_CURRENT and request code 0, each new notification's extras replace
		// those in the pending intent created earlier.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
					.setAutoCancel(true)
					.setSound(defaultSoundUri)
					.setAutoCancel(true)
					.setChannelId(channelId)
					.setLights(0xFFFF0000, 800, 800);

					// applyColor also sets the accent color on API 21 and later before it returns
					// the icon.
					notificationBuilder.setSmallIcon(applyColor(notificationBuilder));
					notificationBuilder.setContentTitle(title);
					notificationBuilder.setTicker(message);
					// With a picture URL, the message becomes the big-picture summary and no
					// content text is set; the download runs on this thread.
					if(bigPicture != null)
						notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(downloadBitmap(bigPicture)).setSummaryText(message));
					else
						notificationBuilder.setContentText(message);


					notificationBuilder.setContentIntent(pendingIntent);

		// Fixed id 1 means each new notification replaces the previous one from this service.
		notificationManager.notify(1, notificationBuilder.build());

	}
	private int applyColor(NotificationCompat.Builder notificationBuilder) {
		if(Build.VERSION.SDK_INT >= 21) {
			notificationBuilder.setColor(getAccentColor());
			return R.drawable.ic;
		}

		else
			return R.drawable.ic;
	}
	/**
	 * Connects, decodes the response body into a bitmap and disconnects in the finally block. Any
	 * IOException returns null, and decodeStream also returns null for data it cannot decode.
	 */
	public static Bitmap downloadBitmap(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoInput(true);
			connection.connect();
			try (InputStream input = connection.getInputStream()) {
				Bitmap bitmap = BitmapFactory.decodeStream(input);
				return bitmap;
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
	private int getAccentColor() {
		// Used as the notification accent color on API 21 and later.
		return 0x330066;
	}
}
