/*
 * Drives the survey lifecycle for one host activity: start() removes any earlier loader, builds a
 * SurveyConfig, creates a new loader, then gets an initial payload from InitTask or, offline, a
 * fixed one. The payload reaches onSurveyReceived, which either runs a QueueTask or sends a
 * registration request. Replies come back to registrationHandler, which parses a 200 register
 * reply into a SurveyState, asks for extra info, reports failures to the host or posts results.
 * cacheHandler tracks resource downloads in a shared map and counter, gated by the processed and
 * ready flags. States reach the loader through updateState and notifyState, with a 50 ms timer
 * used when no state is given.
 */
package com.pollfish.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.ViewGroup;

import com.pollfish.callbacks.ErrorSink;
import com.pollfish.callbacks.EventSink;
import com.pollfish.callbacks.HostCallbacks;
import com.pollfish.callbacks.LogSink;
import com.pollfish.callbacks.RewardSink;
import com.pollfish.callbacks.SurveyHost;
import com.pollfish.callbacks.SurveyStorage;
import com.pollfish.callbacks.SurveyViewHost;
import com.pollfish.constants.IndicatorPosition;
import com.pollfish.constants.IndicatorStyle;
import com.pollfish.core.views.SurveyLoader;
import com.pollfish.listeners.SurveyListener;
import com.pollfish.model.ResourceEntry;
import com.pollfish.model.SurveyConfig;
import com.pollfish.model.SurveyPayload;
import com.pollfish.model.SurveyResponse;
import com.pollfish.model.SurveyState;
import com.pollfish.tasks.InfoRequest;
import com.pollfish.tasks.InitTask;
import com.pollfish.tasks.QueueFlushTask;
import com.pollfish.tasks.QueueTask;
import com.pollfish.tasks.RegisterRequest;
import com.pollfish.tasks.ResultTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class SurveyManager {

	/**
	 * Repeating timer created by updateState for a null state; notifyState and the timer's own
	 * exit cancel it and set it back to null.
	 */
	private Timer pollTimer;
	private HostCallbacks.ConfigListener callbacks = null;
	private SurveyConfig surveyConfig = null;

	/**
	 * Last state stored by setState, either from a parsed register reply or from the task posted
	 * by notifyState.
	 */
	private SurveyState widgetState = null;
	private SurveyListener surveyLoader = null;

	private IndicatorPosition position = null;

	/**
	 * Number of resource downloads still outstanding; getPendingEvents returns null while it is
	 * positive.
	 */
	private int pendingCount = 0;
	/**
	 * Ticks counted by the polling timer; reset to 0 whenever the timer is stopped by notifyState
	 * or by passing 100.
	 */
	private int retryCount = 0;
	/**
	 * Static, so every SurveyManager shares the activity given to the most recent constructor; the
	 * weak reference lets that activity be collected, after which getActivity returns null.
	 */
	protected static WeakReference<Activity> activityRef;
	private boolean allowRetry;
	private SurveyHost activityHost = null;
	private SurveyViewHost viewHost = null;
	private SurveyStorage storage = null;
	private int refreshInterval;
	/**
	 * processed and ready must both be true before cacheHandler hands out pending events; ready is
	 * set in onSurveyReceived, processed by markProcessed or by the offline path.
	 */
	private boolean processed;
	private boolean ready;
	private boolean showOnLoad;
	private EventSink eventSink = null;
	private ErrorSink errorSink = null;
	private RewardSink rewardSink = null;
	private LogSink logSink = null;
	/**
	 * Resource URLs keyed by a dot followed by the resource name, filled by download and emptied
	 * by remove.
	 */
	private HashMap<String, String> pendingEvents;
	private String apiBaseUrl = null;
	private String appKey;
	private int panelWidth;
	private int panelHeight;
	private String userToken;
	private boolean offline;
	private boolean showDebugDialog;
	private ViewGroup container;
	/**
	 * Static and public, so it applies to all instances; reload passes its current value to the
	 * loader.
	 */
	public static boolean debugMode;
	private boolean sandbox;
	private IndicatorStyle indicatorStyle;

	/**
	 * Only stores its arguments and creates the empty event map; nothing runs until start() is
	 * called, and onSurveyReceived depends on the SurveyConfig that start() builds.
	 */
	public SurveyManager(Activity activity, String appKey, boolean allowRetry, IndicatorPosition position,
			int refreshInterval, boolean showOnLoad, HostCallbacks.ConfigListener handler, SurveyViewHost viewHost,
			SurveyHost host, SurveyStorage storage, EventSink eventSink, ErrorSink errorSink, RewardSink rewardSink,
			LogSink logSink, String apiBaseUrl, int panelWidth, ViewGroup container, String userToken,
			int panelHeight, boolean offline, boolean showDebugDialog, IndicatorStyle indicatorStyle, boolean sandbox)
	{
		this.activityHost = host;
		this.eventSink = eventSink;
		this.errorSink = errorSink;
		this.rewardSink = rewardSink;
		this.logSink = logSink;
		this.viewHost = viewHost;
		this.storage = storage;
		this.sandbox = sandbox;
		this.pendingCount = 0;
		activityRef = new WeakReference<Activity>(activity);
		this.appKey = appKey;
		this.allowRetry = allowRetry;
		this.position = position;
		this.refreshInterval = refreshInterval;
		this.showOnLoad = showOnLoad;
		this.processed = false;
		this.ready = false;
		this.callbacks = handler;
		this.pendingEvents = new HashMap<String, String>();
		this.apiBaseUrl = apiBaseUrl;
		this.panelWidth = panelWidth;
		this.panelHeight = panelHeight;
		this.userToken = userToken;
		this.offline = offline;
		this.showDebugDialog = showDebugDialog;
		this.container = container;
		this.indicatorStyle = indicatorStyle;
	}

	/**
	 * Builds the loader from the current surveyConfig, the handlers and the layout values, and
	 * hands it to the config listener only when creation returns non-null; any exception is
	 * swallowed, so a failed build leaves the listener uninformed.
	 */
	private void loadSurvey(boolean debug) {

		try {
			surveyLoader = SurveyLoader.create(getActivity(), surveyConfig, debug, registrationHandler, cacheHandler, viewHost, storage, eventSink, errorSink, activityHost, rewardSink, logSink, apiBaseUrl, panelWidth, userToken, container, panelHeight, offline, showDebugDialog, sandbox);

			if ((surveyLoader) != null) {
				callbacks.onListenerReady(surveyLoader);
			}
		} catch (Exception ignored) {}
	}

	private void notifyState(final SurveyState state) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				setState(state);
				if (surveyLoader != null) {
					surveyLoader.update(state);
				}
			}
		};

		// Applying the state is posted through DeviceUtils with zero delay, while the timer
		// cleanup below runs at once on the calling thread, so the poll is stopped before the new
		// state is applied.
		DeviceUtils.runDelayed(getActivity(), task, 0);

		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		retryCount = 0;
	}

	/**
	 * Returns null both before any constructor has run and after the activity has been garbage
	 * collected.
	 */
	private static Activity getActivity() {
		if (activityRef != null) {
			return activityRef.get();
		}
		else {
			return null;
		}
	}

	/**
	 * Receives the payload from InitTask or from the offline path in start(); a null payload is
	 * dropped here.
	 */
	private HostCallbacks.SurveyHandler surveyHandler = new HostCallbacks.SurveyHandler() {

		@Override
		public void onPayload(SurveyPayload reward) {
			if (reward != null) {
				onSurveyReceived(reward);
			}
		}
	};

	/**
	 * Handed to DeviceUtils.parseSurvey so that states produced after parsing come back through
	 * updateState.
	 */
	private HostCallbacks.StateHandler stateHandler = new HostCallbacks.StateHandler() {
		@Override
		public void onStateChanged(SurveyState state) {
			updateState(state);
		}
	};

	/**
	 * Order matters: the old loader goes first, then the config is built, then reload creates the
	 * new loader before any payload arrives. If removing or clearing throws, start returns before
	 * building a config, so nothing starts.
	 */
	public void start() {
		// With a host container only the loader found in the activity is removed; without one,
		// SurveyLoader.clear is applied to the activity as a whole.
		if (container != null) {
			try {
				surveyLoader = SurveyLoader.find(getActivity());
			} catch (Exception ignored) {}
			if (surveyLoader != null) {
				try {
					SurveyLoader.remove(surveyLoader);
				} catch (Exception e) {
					return;
				}
			}
		} else {
			try {
				SurveyLoader.clear(getActivity());
			} catch (Exception e) {
				return;
			}
		}

		// SurveyConfig must exist before reload, since loadSurvey passes it to the loader.
		this.surveyConfig = new SurveyConfig(getActivity(), appKey, allowRetry, position, refreshInterval, showOnLoad, sandbox);

		try {
			reload();
		} catch (Exception ignored) {}
		if (!offline) {
			new InitTask(getActivity(), surveyHandler, allowRetry).execute();
		}
		else {
			// Offline, a fixed payload goes straight to surveyHandler with loading false and takes
			// the same route as a fetched one.
			SurveyPayload reward = new SurveyPayload("9369716a-f384-407b-407b-b41f-f4a985721179", false);
			surveyHandler.onPayload(reward);
		}
	}

	/**
	 * Central reply handler for register, info and queue requests; the info requests it starts
	 * pass this same handler, so their replies loop back here.
	 */
	private HostCallbacks.RegistrationHandler registrationHandler = new HostCallbacks.RegistrationHandler() {

		@Override
		public void onResponse(SurveyResponse response) {
			// A null response matches neither branch and is ignored.
			if (response != null && !response.isFailed()) {
				boolean skippable = response.isSkippable();
				int statusCode = response.getStatusCode();
				if (response.getRedirectTarget().equalsIgnoreCase(apiBaseUrl + "/v2/device/register"))
				{
					// Extra info is requested only for a successful, skippable register reply that
					// carries a content type or a survey id.
					if ((statusCode == 200 || statusCode == 204) && response.isSkippable()) {
						if ((response.getContentType() != null && response.getContentType().length() >= 1)
								|| (response.getSurveyId() != null && response.getSurveyId().length() >= 1))
						{
							String info = response.getContentType();
							String color = response.getSurveyId();

							// Each value is sent only if longer than one character: a
							// one-character content type passes the check above but goes out as
							// null.
							if (!offline) {
								new RegisterRequest(surveyConfig, apiBaseUrl + "/v2/device/info", panelWidth, userToken,
										null, this, getActivity(), false, null, null, (info != null && info.length() > 1) ? info : null,
										(color != null && color.length() > 1) ? color : null, panelHeight, null).executeTask();
							}
						}
					}
				}
				// Only a 200 on the register path is parsed into a state; 204, 400 and 401 do
				// nothing here and 406 only logs a key warning.
				if (statusCode == 200) {
					if (response.getRedirectTarget().equalsIgnoreCase(apiBaseUrl + "/v2/device/register"))
					{
						try {
							// The debug dialog shows the status and raw body; any failure in it is
							// swallowed, so the parse below still runs.
							if (showDebugDialog && response != null
									&& getActivity() != null) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										getActivity());
								builder.setCancelable(true);
								builder.setTitle("Server Response : "
										+ response.getStatusCode());
								builder.setMessage(response.getBody());
								builder.setNegativeButton(android.R.string.cancel,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int whichButton) {
												dialog.dismiss();
											}
										});

								AlertDialog alert = builder.create();
								alert.show();
							}
						} catch (Exception ignored) {}

						// parseSurvey gets stateHandler and cacheHandler so the parsed survey can
						// report states and start downloads; skippable is taken from the reply.
						setState(DeviceUtils.parseSurvey(response.getBody(), surveyConfig, stateHandler, cacheHandler, getActivity(), skippable));
					}
				} else if (statusCode == 204) {
				} else if (statusCode == 400) {
				} else if (statusCode == 401) {
				} else if (statusCode == 406) {
					Log.w("SurveySdk", "Wrong SurveySdk API Key");
				}
				// Any register reply other than 200 or 406 counts as a failed registration, for
				// example a 204, 400 or 401.
				if (statusCode != 200 && statusCode != 406 &&  response.getRedirectTarget().equalsIgnoreCase(apiBaseUrl + "/v2/device/register")) {
					try {
						// The activity is told directly when it implements SurveyHost; otherwise
						// the host given to the constructor is used, and with neither the handler
						// returns.
						if(getActivity() != null && getActivity() instanceof SurveyHost) {
							((SurveyHost)getActivity()).onRegistrationFailed();
						} else {
							if(activityHost != null) {
								activityHost.onRegistrationFailed();
							} else {
								return;
							}
						}

					} catch (Exception ignored) {}
				}
				// Results are posted only for completed 200 or 204 replies to paths other than
				// register, carrying the reply's reason.
				if (response.isComplete() && (statusCode == 200 || statusCode == 204) && !response.getRedirectTarget().equalsIgnoreCase(apiBaseUrl + "/v2/device/register"))
				{

					new ResultTask(response.getReason(), getActivity(), requestHandler).executeTask();
				}
			}
			else if(response != null && response.isFailed()) {
				// A reply marked failed skips all status handling and only triggers the failure
				// notice, by the same activity-then-host order as above.
				try {
					if(getActivity() != null && getActivity() instanceof SurveyHost) {
						((SurveyHost)getActivity()).onRegistrationFailed();
					} else {
						if(activityHost != null) {
							activityHost.onRegistrationFailed();
						} else {
							return;
						}
					}
				} catch (Exception ignored) {}
			}

		}

		@Override
		public void onQueuedSurveys(JSONArray surveyList) {
			// Only the first non-null list is kept; once queued surveys are set, later lists are
			// ignored and no further info request is sent.
			if (surveyConfig.getQueuedSurveys() == null && surveyList != null) {
				surveyConfig.setQueuedSurveys(surveyList);

				if (!offline) {
					// Compared with the info request above, the content type slot is null here and
					// the survey id slot gets a fixed string.
					new RegisterRequest(surveyConfig, apiBaseUrl + "/v2/device/info", panelWidth, userToken, null, this,
							getActivity(), false, null, null, null, "0000100000", panelHeight, null).executeTask();
				}

			}

		}
	};

	/**
	 * Handed to QueueTask and ResultTask, and called directly in offline mode from
	 * onSurveyReceived.
	 */
	private HostCallbacks.RequestHandler requestHandler = new HostCallbacks.RequestHandler() {
		@Override
		public void requestRegistration() {
			if (!offline) {
				// Online, the register request carries data built from surveyConfig plus the
				// indicator style.
				new RegisterRequest(surveyConfig, apiBaseUrl + "/v2/device/register", panelWidth, userToken,
						DeviceUtils.buildRegisterData(surveyConfig), registrationHandler, getActivity(), false, null, null, null,
						null, panelHeight, indicatorStyle).executeTask();
			}
			else {
				// Offline mode answers with a built-in test survey
				String body = "{\"response_type\":\"survey\",\"intrusion\":0,\"content\":\"<!DOCTYPE html>\\n<html><head><script>Native.webViewLoaded(); function clickHandler() { Native.setSurveyCompleted(); Native.close(); }; window.location.replace(\\\"http://surveys.example/?device_id=test-device\\\");</script></head> <body bgcolor=\\\"#FFFFFF\\\"><img src=\\\"./assets/img/thankyou.gif\\\"><div onclick=\\\"clickHandler()\\\" style=\\\"color: #fff; background: #e44044; padding: 10px; width: 200px; margin: 100px auto; text-align: center; \\\">SET SURVEY COMPLETED</div><video id=\\\"video\\\" preload=\\\"auto\\\" style=\\\"background-image: url('https://s.aolcdn.com/hss/storage/midas/b386937631a1f03665c1d57289070898/203417456/simpsons.jpg')\\\" onclick=\\\"this.play()\\\" webkit-playsinline playsinline controlsList=\\\"nodownload\\\" class=\\\"q-w-media__video\\\" ><source src=\\\"https://media.example/survey-video.mp4\\\" type=\\\"video/mp4\\\"> Your device does not support HTML5 video.</video></body></html>\",\"s_id\":14,\"custom_indicator\":false,\"indicator_image_left\":\"\",\"indicator_image_right\":\"\",\"indicatorRight\":\"\",\"width_percentage\":90,\"height_percentage\":100,\"background_color\":\"#55000000\",\"mobile_data\":\"{},\\\"hasIncentive\\\":true,\\\"response_type\\\":\\\"survey\\\",\\\"lang\\\":\\\"en\\\",\\\"incentive\\\":false,\\\"allow_recruitment\\\":true,\\\"allow_call_to_action\\\":true,\\\"sdk_version\\\":10,\\\"has_email\\\":false}\",\"assets\":[],\"has_accepted_terms\":true,\"short_survey\":false,\"survey_price\":30,\"has_email\":false}\n";
				// The current time in milliseconds becomes the reply's reason string.
				long timestamp = System.currentTimeMillis();
				String timestampStr = "";
				try {
				timestampStr = String.valueOf(timestamp);
				} catch (Exception ignored) {}
				// A 200 for the register target, not skippable, not complete and not failed:
				// onResponse therefore parses the body into a state but starts no info request and
				// no result task.
				SurveyResponse surveyResponse = new SurveyResponse(200, body, apiBaseUrl + "/v2/device/register", false, timestampStr, false, false, "0000", "0000000000", false);
				if (registrationHandler != null) {
					registrationHandler.onResponse(surveyResponse);
				}
			}
		}
	};

	/**
	 * Every member locks the same string literal, so they run one at a time with respect to each
	 * other.
	 */
	private HostCallbacks.CacheHandler cacheHandler = new HostCallbacks.CacheHandler() {

		@Override
		public HashMap<String, String> getPendingEvents() {
			synchronized ("") {
				if (!processed || !ready) {
					return null;
				}

				// Nothing is handed out while resources are still pending
				if (pendingEvents != null && (pendingCount != 0 || pendingEvents.size() <= 0)) {
					// Worked cases: a count of 2 returns null; a count of 0 with an empty map
					// clears it and returns it empty; a negative count also clears the map and
					// returns it empty.
					if (pendingCount > 0) {
						return null;
					}
					pendingEvents.clear();
				}
				// With a zero count and entries present, the live map itself is returned, not a
				// copy, so later put and remove calls change what the caller holds.
				return pendingEvents;
			}
		}

		@Override
		public void releasePending() {
			synchronized ("") {
				// Decrements toward zero; a count of 0 or below, such as -3, is reset to 0.
				if (pendingCount >= 1) {
					pendingCount--;
				} else {
					pendingCount = 0;
				}
			}
		}

		@Override
		public void download(ResourceEntry resourceEntry) {
			synchronized ("") {
				// The dot prefix matches the key that remove builds, so a resource named logo is
				// stored and removed under .logo.
				String key = "." + resourceEntry.getName();
				put(key, resourceEntry.getUrl());
				// The info request receives this handler as its callback.
				new InfoRequest(resourceEntry, getActivity(), this).executeTask();
			}
		}

		@Override
		public void addPending(int count) {
			synchronized ("") {
				// Adds count as given, with no clamping; releasePending later lowers it one at a
				// time.
				pendingCount = pendingCount + count;
			}
		}

		@Override
		public void remove(String keyToDelete) {
			synchronized ("") {
				try {
					if (pendingEvents != null && keyToDelete != null) {
						// The dot is added here, so callers pass the bare resource name.
						pendingEvents.remove("." + keyToDelete);
					}
				} catch (Exception ignored) {}
			}
		}

		@Override
		public void markProcessed() {
			synchronized ("") {
				// Together with ready, this lets getPendingEvents return the map.
				processed = true;
			}
		}

		// Ignores a null key; a null value is stored as given, which HashMap permits.
		public void put(String ekey, String eValue) {
			synchronized ("") {
				if (pendingEvents != null && ekey != null) {
					pendingEvents.put(ekey, eValue);
				}
			}
		}

	};

	/**
	 * Needs start() to have built surveyConfig first. A null payload or one without a redirect URL
	 * is ignored.
	 */
	public void onSurveyReceived(final SurveyPayload reward) {
		if(reward == null || reward.getRedirectUrl() == null) return;

		surveyConfig.setRedirectUrl(reward.getRedirectUrl());
		surveyConfig.setLoading(reward.isLoading());

		if (!offline) {
			ready = true;
			// The stored queue counter picks the route: below 10 a QueueTask runs; at 10 or more,
			// for example 12, the queue is flushed, the counter reset to 0 and a register request
			// sent directly.
			if (DeviceUtils.getPreferenceInt(getActivity(), "pollfish_pref_queue") < 10) {
				new QueueTask(surveyConfig, registrationHandler, requestHandler, getActivity()).executeTask();
			} else {
				new QueueFlushTask(getActivity()).execute();
				DeviceUtils.setPreferenceInt(getActivity(), "pollfish_pref_queue", 0);

				new RegisterRequest(surveyConfig, apiBaseUrl + "/v2/device/register", panelWidth, userToken, DeviceUtils.buildRegisterData(surveyConfig)
						, registrationHandler, getActivity(), false, null, null, null, null, panelHeight, indicatorStyle).executeTask();
			}
		} else {
			// Offline there are no downloads to wait for, so both flags open at once and
			// registration is answered by the built-in reply.
			processed = true;
			ready = true;

			if (requestHandler != null) {
				requestHandler.requestRegistration();
			}
		}
	}

	/**
	 * A non-null state is applied at once. A null state starts a 50 ms polling timer in place of
	 * any earlier one.
	 */
	public void updateState(final SurveyState state) {
			if(state != null) {
				try {
					// If posting fails, any poll is still stopped and the counter reset.
					notifyState(state);
				}catch(Exception ignored){
					if (pollTimer != null) {
						pollTimer.cancel();
						pollTimer = null;
					}
					retryCount = 0;
				}
			} else {
				// A timer still polling is stopped first, so only one runs at a time.
				if (pollTimer != null) {
					pollTimer.cancel();
				}
				pollTimer = new Timer();
				// Within this branch state is always null, so each tick only counts: from a count
				// of 0, ticks 1 to 101 raise it to 101 and tick 102 stops the timer, about 5050 ms
				// after the first tick at 50 ms spacing.
				pollTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						try {
							if (state != null) {
								notifyState(state);
							} else if (state == null && retryCount > 100) {
								if (pollTimer != null) {
									pollTimer.cancel();
									pollTimer = null;
								}
								retryCount = 0;
							} else {
								retryCount++;
							}
						} catch (Exception ignored) {
							if (pollTimer != null) {
								pollTimer.cancel();
								pollTimer = null;
							}
							retryCount = 0;
						}
					}
				}, 0, 50); // check the state every 50ms
			}

	}

	/**
	 * Can be called again after start to rebuild the loader with the current debugMode; errors are
	 * swallowed.
	 */
	public void reload() {
		try {
			loadSurvey(debugMode);
		} catch (Exception ignored) {}
	}

	/**
	 * Only stores the state; notifyState also pushes it to the loader.
	 */
	public void setState(SurveyState state) {
		this.widgetState = state;
	}

}
