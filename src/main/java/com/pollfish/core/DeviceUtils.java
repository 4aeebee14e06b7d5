/*
 * Static helpers that gather device and app facts, build the JSON registration body, and post work
 * to the main thread. They also parse a survey answer into a SurveyState while queuing its assets,
 * and keep small values in the SDK's private "pollfish" preferences. userProperties is the only
 * shared static state: it is assigned elsewhere and read on every buildRegisterData call. The
 * device getters take an Activity for system services and resources, though several read Build or
 * the default Locale instead.
 */
package com.pollfish.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.pollfish.callbacks.HostCallbacks;
import com.pollfish.model.ResourceEntry;
import com.pollfish.model.SurveyConfig;
import com.pollfish.model.SurveyState;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device facts for the registration, the survey parser, the SDK's preferences and the UI thread.
 */
public class DeviceUtils {

    /** The user's properties given to the facade; sent with every registration. */
    public static Map<String, String> userProperties;

    /**
     * Posts to a Handler on the main looper, so task runs on the UI thread after about delayMs
     * milliseconds whichever thread calls this. Nothing here keeps a way to cancel it.
     */
    public static void runDelayed(Activity activity, Runnable task, int delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    /**
     * Reads a register answer: queues the download of its assets and hands its survey to the
     * state handler. Returns null when the body is not a survey.
     */
    public static SurveyState parseSurvey(String body, SurveyConfig config, HostCallbacks.StateHandler stateHandler,
            HostCallbacks.CacheHandler cacheHandler, Activity activity, boolean skippable) {
        // Any JSONException returns null for the whole parse. This covers a body that is not an
        // object and a missing content, asset name or asset url. Assets already passed to download
        // before the failure stay queued.
        try {
            JSONObject survey = new JSONObject(body);
            // assets is optional, and a missing array means zero pending downloads.
            JSONArray assets = survey.optJSONArray("assets");
            int count = assets != null ? assets.length() : 0;
            // The pending count is announced before any download starts. For example, three assets
            // give addPending(3) followed by three download calls.
            cacheHandler.addPending(count);
            for (int i = 0; i < count; i++) {
                JSONObject asset = assets.getJSONObject(i);
                // name and url are required, because getString throws when they are absent. mime
                // and checksum default to an empty string and length defaults to 0 through the opt
                // getters.
                cacheHandler.download(new ResourceEntry(asset.getString("name"), asset.optString("mime"),
                        asset.optString("checksum"), asset.getString("url"), asset.optInt("length")));
            }
            // Signals that every asset has been queued, and runs even when there were none.
            cacheHandler.markProcessed();
            // Width and height default to 100 percent. The colour defaults to opaque white written
            // as #AARRGGBB.
            SurveyState state = new SurveyState(survey.getString("content"), survey.optInt("width_percentage", 100),
                    survey.optInt("height_percentage", 100),
                    Color.parseColor(survey.optString("background_color", "#FFFFFFFF")));
            // The handler gets the state before it is returned, so the caller and the handler hold
            // the same object.
            stateHandler.onStateChanged(state);
            return state;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Each key is filled from one config getter. For user_properties, putting a null removes the
     * key in org.json, so without properties the body has no user_properties field at all.
     */
    public static String buildRegisterData(SurveyConfig config) {
        try {
            return new JSONObject()
                    .put("api_key", config.getAppKey())
                    .put("device_id", config.getRedirectUrl())
                    .put("limit_tracking", config.isLoading())
                    .put("debug", config.isDebug())
                    .put("device_model", config.getDeviceModel())
                    .put("screen_density", config.getScreenDensity())
                    .put("os_version", config.getOsVersion())
                    .put("manufacturer", config.getManufacturer())
                    .put("locale", config.getLocale())
                    .put("page_id", config.getPageId())
                    .put("banner_count", config.getBannerCount())
                    .put("sdk_version", config.getAppVersion())
                    .put("package_name", config.getPackageName())
                    .put("build_id", config.getBuildId())
                    .put("carrier", config.getCarrier())
                    .put("android_id", config.getAndroidId())
                    .put("connection_type", config.getConnectionType())
                    .put("user_agent", config.getUserAgent())
                    .put("sim_country", config.getSimCountry())
                    .put("timezone", config.getTimezone())
                    .put("advertising_id", config.getAdvertisingId())
                    .put("battery_level", config.getBatteryLevel())
                    .put("device_language", config.getDeviceLanguage())
                    .put("device_info", config.getDeviceInfo())
                    .put("screen_dpi", config.getScreenInfo())
                    .put("screen_size", config.getScreenSize())
                    .put("screen_width", config.getScreenWidth())
                    .put("screen_height", config.getScreenHeight())
                    .put("sdk_token", config.getSdkToken())
                    .put("locale_code", config.getLocaleCode())
                    .put("country_code", config.getCountryCode())
                    .put("tablet", config.isTablet())
                    .put("interactive", config.isInteractive())
                    .put("hidden", config.isHidden())
                    .put("position", String.valueOf(config.getPosition()))
                    .put("indicator_padding", config.getLayout())
                    .put("permissions", config.getPermissions())
                    .put("queued_surveys", config.getQueuedSurveys())
                    .put("user_properties", userProperties != null ? new JSONObject(userProperties) : null)
                    .toString();
        } catch (JSONException e) {
            // A JSONException from any put returns null instead of a partial body.
            return null;
        }
    }

    public static int getPreferenceInt(Activity activity, String key) {
        // A key that was never stored reads as 0.
        return preferences(activity).getInt(key, 0);
    }

    public static void setPreferenceInt(Activity activity, String key, int value) {
        // apply writes to disk in the background, but the next getPreferenceInt sees the new value
        // at once.
        preferences(activity).edit().putInt(key, value).apply();
    }

    private static SharedPreferences preferences(Activity activity) {
        // All SDK values share the private "pollfish" file, separate from the app's own
        // preferences.
        return activity.getSharedPreferences("pollfish", Context.MODE_PRIVATE);
    }

    public static String getDeviceModel(Activity activity) {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer(Activity activity) {
        return Build.MANUFACTURER;
    }

    public static String getLocale(Activity activity) {
        // Uses the Locale.toString form, such as en_US, unlike the en-US tag from getLocaleCode.
        return activity.getResources().getConfiguration().locale.toString();
    }

    /** How many sessions have started since the last queue flush. */
    public static int getBannerCount(Activity activity) {
        // Read from the pollfish_pref_queue integer, which stays 0 until something stores it.
        return getPreferenceInt(activity, "pollfish_pref_queue");
    }

    /** This SDK's version. */
    public static String getAppVersion() {
        return "1";
    }

    public static String getPackageName(Activity activity) {
        return activity.getPackageName();
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getCarrier(Activity activity) {
        // The network operator name, which can be empty when there is no carrier.
        return ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    public static String getAndroidId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getConnectionType(Activity activity) {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // A type name such as WIFI or MOBILE, or "none" when there is no active network.
        return network != null ? network.getTypeName() : "none";
    }

    public static String getUserAgent(Activity activity) {
        return WebSettings.getDefaultUserAgent(activity);
    }

    public static String getSimCountry(Activity activity) {
        return ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
    }

    public static String getTimezone(Activity activity) {
        return TimeZone.getDefault().getID();
    }

    /** A per-install id, made once and kept in the SDK's preferences. */
    public static String getAdvertisingId(Activity activity) {
        // The first call creates and stores a random UUID. Later calls return that same value
        // until the app's data is cleared.
        String id = preferences(activity).getString("pollfish_device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences(activity).edit().putString("pollfish_device_id", id).apply();
        }
        return id;
    }

    public static String getBatteryLevel(Activity activity) {
        // The current charge as a percentage string, for example "85".
        return String.valueOf(((BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE))
                .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
    }

    public static String getDeviceLanguage(Activity activity) {
        return activity.getResources().getConfiguration().locale.getLanguage();
    }

    public static JSONObject getDeviceInfo(Activity activity) {
        try {
            // Three Build fields in one object. It returns null only if a put fails.
            return new JSONObject().put("brand", Build.BRAND).put("device", Build.DEVICE).put("product", Build.PRODUCT);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getScreenInfo(Activity activity) {
        // densityDpi as text, for example "420".
        return String.valueOf(activity.getResources().getDisplayMetrics().densityDpi);
    }

    /** The screen size class: 1 small, 2 normal, 3 large, 4 xlarge. */
    public static String getScreenSize(Activity activity) {
        // Masking keeps only the size bits of screenLayout. A device whose size is undefined gives
        // "0".
        return String.valueOf(activity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK);
    }

    public static Point getScreenPoint(Activity activity) {
        Point point = new Point();
        // getSize gives the display size in pixels, which can leave out the system decorations.
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }

    /** A fresh token for this session. */
    public static String getSdkToken() {
        // Each call makes a new random UUID, and nothing here stores it.
        return UUID.randomUUID().toString();
    }

    public static String getLocaleCode() {
        // A BCP 47 tag such as en-US.
        return Locale.getDefault().toLanguageTag();
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static boolean isTablet(Activity activity) {
        // Large and xlarge sizes count as a tablet. With the size constants running from 1 to 4,
        // this means size 3 or higher.
        return (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The permissions the app asked for and holds. */
    public static JSONArray getPermissions(Activity activity) {
        JSONArray granted = new JSONArray();
        try {
            // requestedPermissions is null when the manifest requests none. The loop then throws,
            // and the catch returns the empty array.
            for (String permission : activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions) {
                // Only permissions granted right now are added, in the order the manifest lists
                // them.
                if (activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.put(permission);
                }
            }
        } catch (Exception ignored) {}
        return granted;
    }
}
