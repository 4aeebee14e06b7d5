package com.pollfish.i;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.pollfish.callbacks.EventSink;
import com.pollfish.callbacks.HostCallbacks;
import com.pollfish.callbacks.RewardSink;
import com.pollfish.callbacks.SurveyHost;
import com.pollfish.callbacks.SurveyStorage;
import com.pollfish.callbacks.SurveyViewHost;
import com.pollfish.constants.IndicatorPosition;
import com.pollfish.core.DeviceUtils;
import com.pollfish.core.SurveyManager;
import com.pollfish.listeners.SurveyListener;

/**
 * The survey SDK's entry point: a(activity, params) starts a session, a() shows its survey once it
 * has arrived. The server's address is the application's meta-data "com.pollfish.api_url".
 */
public class a_2 {

    private static SurveyListener surveyListener;

    public static void a(Activity activity, a_3 params) {
        String apiUrl = null;
        try {
            apiUrl = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("com.pollfish.api_url");
        } catch (Exception ignored) {}
        DeviceUtils.userProperties = params.userProperties.values;
        Listeners listeners = new Listeners(activity);
        new SurveyManager(activity, params.apiKey, true, params.position, params.indicatorPadding, params.customMode,
                new HostCallbacks.ConfigListener() {
                    @Override
                    public void onListenerReady(SurveyListener listener) {
                        surveyListener = listener;
                    }
                }, listeners, listeners, listeners, listeners, null, listeners, null, apiUrl, 0, null,
                params.userId, 0, false, false, null, !params.releaseMode).start();
    }

    public static void a() {
        if (surveyListener != null) {
            surveyListener.show();
        }
    }

    public static class a_3 {
        private String apiKey;
        private int indicatorPadding;
        private IndicatorPosition position;
        private boolean customMode;
        private boolean releaseMode;
        private String userId;
        private com.pollfish.e.b_2 userProperties;

        public a_3(String apiKey) {
            this.apiKey = apiKey;
        }

        public a_3 a(int indicatorPadding) {
            this.indicatorPadding = indicatorPadding;
            return this;
        }

        public a_3 a(IndicatorPosition position) {
            this.position = position;
            return this;
        }

        public a_3 b(boolean customMode) {
            this.customMode = customMode;
            return this;
        }

        public a_3 a(boolean releaseMode) {
            this.releaseMode = releaseMode;
            return this;
        }

        public a_3 a(String userId) {
            this.userId = userId;
            return this;
        }

        public a_3 a(com.pollfish.e.b_2 userProperties) {
            this.userProperties = userProperties;
            return this;
        }

        public a_3 a() {
            return this;
        }
    }

    /**
     * Passes the SDK's reports on to the h.* listeners the activity implements.
     */
    private static class Listeners implements SurveyViewHost, SurveyHost, SurveyStorage, EventSink, RewardSink {
        private Activity activity;

        Listeners(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onOpened() {
            if (activity instanceof com.pollfish.h.d) {
                ((com.pollfish.h.d) activity).r();
            }
        }

        @Override
        public void onRegistrationFailed() {
            if (activity instanceof com.pollfish.h.e) {
                ((com.pollfish.h.e) activity).s();
            }
        }

        @Override
        public void onClosed() {
            if (activity instanceof com.pollfish.h.c) {
                ((com.pollfish.h.c) activity).q();
            }
        }

        @Override
        public void onReceived(com.pollfish.d.a_2 info) {
            if (activity instanceof com.pollfish.h.a_2) {
                ((com.pollfish.h.a_2) activity).a(info);
            }
        }

        @Override
        public void onCompleted(com.pollfish.d.a_2 info) {
            if (activity instanceof com.pollfish.h.b_2) {
                ((com.pollfish.h.b_2) activity).b(info);
            }
        }
    }
}
