/*
 * Shows a survey as a script-enabled WebView added to a given container or to the activity's
 * content view, and keeps a weak handle to the newest panel so that find, remove and clear can
 * reach it by activity. update stores the server's survey state, then sizes and colours the panel,
 * loads its page and reports that a survey was received. show makes the panel visible, or, when no
 * state has arrived yet, sets a flag that the next update acts on. The page's bridge calls arrive
 * on the WebView's background bridge thread, so completion and closing are posted through
 * DeviceUtils.runDelayed with no delay before they touch the view or the sinks.
 */
package com.pollfish.core.views;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.pollfish.callbacks.ErrorSink;
import com.pollfish.callbacks.EventSink;
import com.pollfish.callbacks.HostCallbacks;
import com.pollfish.callbacks.LogSink;
import com.pollfish.callbacks.RewardSink;
import com.pollfish.callbacks.SurveyHost;
import com.pollfish.callbacks.SurveyStorage;
import com.pollfish.callbacks.SurveyViewHost;
import com.pollfish.core.DeviceUtils;
import com.pollfish.listeners.SurveyListener;
import com.pollfish.model.SurveyConfig;
import com.pollfish.model.SurveyState;

import java.lang.ref.WeakReference;

/**
 * The survey panel: a WebView over the activity's content that shows the survey page, hidden until
 * a survey has arrived and show() was asked for. The page calls back through the "Native" bridge.
 */
public class SurveyLoader extends WebView implements SurveyListener {

    /**
     * Tracks only the most recently created panel. The weak reference lets the panel be collected
     * once its activity's views drop it, after which find returns null.
     */
    private static WeakReference<SurveyLoader> last;

    private Activity activity;
    private String apiBaseUrl;
    private SurveyViewHost viewHost;
    private SurveyStorage storage;
    private EventSink eventSink;
    private RewardSink rewardSink;
    private SurveyState state;
    /**
     * Set when show() arrives before any state, so that update opens the panel as soon as one is
     * delivered.
     */
    private boolean showRequested;

    private SurveyLoader(Activity activity, String apiBaseUrl, SurveyViewHost viewHost, SurveyStorage storage,
            EventSink eventSink, RewardSink rewardSink) {
        super(activity);
        this.activity = activity;
        this.apiBaseUrl = apiBaseUrl;
        this.viewHost = viewHost;
        this.storage = storage;
        this.eventSink = eventSink;
        this.rewardSink = rewardSink;
        // The bridge methods below can be called from page script only because JavaScript is
        // enabled and this object is registered under the name "Native".
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "Native");
        // Starts hidden so that nothing appears until show() runs with a state in place.
        setVisibility(GONE);
    }

    public static SurveyListener create(Activity activity, SurveyConfig config, boolean debug,
            HostCallbacks.RegistrationHandler registrationHandler, HostCallbacks.CacheHandler cacheHandler,
            SurveyViewHost viewHost, SurveyStorage storage, EventSink eventSink, ErrorSink errorSink, SurveyHost host,
            RewardSink rewardSink, LogSink logSink, String apiBaseUrl, int panelWidth, String userToken,
            ViewGroup container, int panelHeight, boolean offline, boolean showDebugDialog, boolean sandbox) {
        // The panel is attached to the given container, or to the activity's android.R.id.content
        // frame when container is null, and is then recorded as the newest panel.
        SurveyLoader loader = new SurveyLoader(activity, apiBaseUrl, viewHost, storage, eventSink, rewardSink);
        (container != null ? container : (ViewGroup) activity.findViewById(android.R.id.content)).addView(loader);
        last = new WeakReference<SurveyLoader>(loader);
        return loader;
    }

    /**
     * Returns the newest panel only while it still exists and was built for this same activity
     * instance. Otherwise it returns null, including before any create.
     */
    public static SurveyListener find(Activity activity) {
        SurveyLoader loader = last != null ? last.get() : null;
        return loader != null && loader.activity == activity ? loader : null;
    }

    /**
     * Detaches the panel from whatever parent holds it and leaves a panel with no parent as it is.
     * The cast requires a listener that create returned.
     */
    public static void remove(SurveyListener listener) {
        SurveyLoader loader = (SurveyLoader) listener;
        if (loader.getParent() != null) {
            ((ViewGroup) loader.getParent()).removeView(loader);
        }
    }

    /**
     * Detaches the newest panel when it belongs to this activity. The weak handle itself is kept.
     */
    public static void clear(Activity activity) {
        SurveyListener loader = find(activity);
        if (loader != null) {
            remove(loader);
        }
    }

    @Override
    public void update(SurveyState state) {
        this.state = state;
        // The size is a percentage of the screen in pixels, using integer division. For example, a
        // 1080-pixel-wide screen at 80 percent gives 1080 * 80 / 100 = 864 pixels, centred in a
        // FrameLayout.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels * state.getWidthPercentage() / 100,
                metrics.heightPixels * state.getHeightPercentage() / 100, Gravity.CENTER));
        setBackgroundColor(state.getBackgroundColor());
        // The survey's /survey/ path on the API server is the base URL, so relative references in
        // the HTML resolve against that server.
        loadDataWithBaseURL(apiBaseUrl + "/survey/", state.getContent(), "text/html", "utf-8", null);
        // Received is reported on every update, before any pending show is carried out.
        eventSink.onReceived(new com.pollfish.classes.SurveyInfo());
        // A show() that came before this state opens the panel now. The flag is never cleared, so
        // each later update also opens the panel.
        if (showRequested) {
            show();
        }
    }

    @Override
    public void show() {
        // With no state there is no page loaded yet, so the request is only remembered.
        if (state == null) {
            showRequested = true;
            return;
        }
        // Each show that finds a state makes the panel visible and reports onOpened to the view
        // host.
        setVisibility(VISIBLE);
        viewHost.onOpened();
    }

    /** The page has loaded; nothing waits for it, the panel opens on show(). */
    @JavascriptInterface
    public void webViewLoaded() {
    }

    /**
     * Called from page script on the bridge thread. The reward report is handed to
     * DeviceUtils.runDelayed with zero delay so the sink runs on the activity's looper rather than
     * on the bridge thread.
     */
    @JavascriptInterface
    public void setSurveyCompleted() {
        DeviceUtils.runDelayed(activity, new Runnable() {
            @Override
            public void run() {
                rewardSink.onCompleted(new com.pollfish.classes.SurveyInfo());
            }
        }, 0);
    }

    /**
     * Hides the panel and then reports the close to storage. Both steps are posted the same way
     * because views may only be changed from the UI thread.
     */
    @JavascriptInterface
    public void close() {
        DeviceUtils.runDelayed(activity, new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                storage.onClosed();
            }
        }, 0);
    }
}
