/*
 * Starts a survey session for the host activity. initWith reads the server address from the app's
 * meta-data, publishes the user properties to DeviceUtils, and starts a SurveyManager whose config
 * callback later hands the panel back as a SurveyListener. show() forwards to that panel once it
 * has been handed over and does nothing before then. A single Listeners object serves as view
 * host, host, storage, event sink and reward sink. It turns each report into a call on the
 * matching com.pollfish.interfaces listener, but only when the activity implements that listener.
 */
package com.pollfish.main;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.pollfish.builder.UserProperties;
import com.pollfish.callbacks.EventSink;
import com.pollfish.callbacks.HostCallbacks;
import com.pollfish.callbacks.RewardSink;
import com.pollfish.callbacks.SurveyHost;
import com.pollfish.callbacks.SurveyStorage;
import com.pollfish.callbacks.SurveyViewHost;
import com.pollfish.classes.SurveyInfo;
import com.pollfish.constants.IndicatorPosition;
import com.pollfish.core.DeviceUtils;
import com.pollfish.core.SurveyManager;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.listeners.SurveyListener;

/**
 * The survey SDK's entry point: initWith(activity, params) starts a session, show() shows its survey
 * once it has arrived. The server's address is the application's meta-data "com.pollfish.api_url".
 */
public class PollFish {

    /**
     * Shared by every session. Each onListenerReady call replaces it, so show() targets the panel
     * reported most recently.
     */
    private static SurveyListener surveyListener;

    public static void initWith(Activity activity, ParamsBuilder params) {
        String apiUrl = null;
        // Any failure here, such as an application with no meta-data bundle, is swallowed and
        // apiUrl stays null, which is then passed to SurveyManager.
        try {
            apiUrl = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("com.pollfish.api_url");
        } catch (Exception ignored) {}
        // Requires userProperties to have been set on the builder; without it, reading values
        // throws before any session starts.
        DeviceUtils.userProperties = params.userProperties.values;
        // The same Listeners object is passed five times in the argument list below, bound to the
        // activity so each report can check which listener interfaces it implements.
        Listeners listeners = new Listeners(activity);
        // The final argument is !releaseMode, so a builder left at its default of false passes
        // true.
        new SurveyManager(activity, params.apiKey, true, params.position, params.indicatorPadding, params.customMode,
                new HostCallbacks.ConfigListener() {
                    @Override
                    public void onListenerReady(SurveyListener listener) {
                        // Kept statically because the panel arrives later through this callback,
                        // not as a return value, and show() must reach it after initWith has
                        // returned.
                        surveyListener = listener;
                    }
                }, listeners, listeners, listeners, listeners, null, listeners, null, apiUrl, 0, null,
                params.userId, 0, false, false, null, !params.releaseMode).start();
    }

    /**
     * Calls made before the panel is handed over are dropped here, not queued. Only a panel that
     * exists without a state remembers a show.
     */
    public static void show() {
        if (surveyListener != null) {
            surveyListener.show();
        }
    }

    /**
     * Each setter returns this so calls can be chained, and build() returns the same instance.
     * Fields that are never set keep Java defaults (null, 0, false).
     */
    public static class ParamsBuilder {
        private String apiKey;
        private int indicatorPadding;
        private IndicatorPosition position;
        private boolean customMode;
        private boolean releaseMode;
        private String userId;
        private UserProperties userProperties;

        public ParamsBuilder(String apiKey) {
            this.apiKey = apiKey;
        }

        public ParamsBuilder indicatorPadding(int indicatorPadding) {
            this.indicatorPadding = indicatorPadding;
            return this;
        }

        public ParamsBuilder indicatorPosition(IndicatorPosition position) {
            this.position = position;
            return this;
        }

        public ParamsBuilder customMode(boolean customMode) {
            this.customMode = customMode;
            return this;
        }

        public ParamsBuilder releaseMode(boolean releaseMode) {
            this.releaseMode = releaseMode;
            return this;
        }

        public ParamsBuilder requestUUID(String userId) {
            this.userId = userId;
            return this;
        }

        public ParamsBuilder userProperties(UserProperties userProperties) {
            this.userProperties = userProperties;
            return this;
        }

        public ParamsBuilder build() {
            return this;
        }
    }

    /**
     * Passes the SDK's reports on to the com.pollfish.interfaces listeners the activity implements.
     */
    private static class Listeners implements SurveyViewHost, SurveyHost, SurveyStorage, EventSink, RewardSink {
        /**
         * Each report below checks this activity with instanceof, so an activity that implements
         * none of the interfaces hears nothing.
         */
        private Activity activity;

        Listeners(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onOpened() {
            if (activity instanceof PollfishOpenedListener) {
                ((PollfishOpenedListener) activity).onPollfishOpened();
            }
        }

        /**
         * A failed registration reaches the activity as "survey not available".
         */
        @Override
        public void onRegistrationFailed() {
            if (activity instanceof PollfishSurveyNotAvailableListener) {
                ((PollfishSurveyNotAvailableListener) activity).onPollfishSurveyNotAvailable();
            }
        }

        /**
         * SurveyLoader's close calls this after hiding the panel, so the closed listener hears
         * about it after the view is gone.
         */
        @Override
        public void onClosed() {
            if (activity instanceof PollfishClosedListener) {
                ((PollfishClosedListener) activity).onPollfishClosed();
            }
        }

        @Override
        public void onReceived(SurveyInfo info) {
            if (activity instanceof PollfishSurveyReceivedListener) {
                ((PollfishSurveyReceivedListener) activity).onPollfishSurveyReceived(info);
            }
        }

        @Override
        public void onCompleted(SurveyInfo info) {
            if (activity instanceof PollfishSurveyCompletedListener) {
                ((PollfishSurveyCompletedListener) activity).onPollfishSurveyCompleted(info);
            }
        }
    }
}
