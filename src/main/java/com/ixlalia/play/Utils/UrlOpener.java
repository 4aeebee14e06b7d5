/*
 * Opens a URL in whichever app handles ACTION_VIEW for it, started from the given context.
 */
package com.ixlalia.play.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UrlOpener {
	public static void openUrl (Context context, String url)	{  
	    Uri uri = Uri.parse(url);  
	    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));   
	}
}
