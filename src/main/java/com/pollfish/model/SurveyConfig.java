/*
 * Snapshot of device, app and survey settings gathered once from an Activity, then read to build
 * requests and updated as the survey flow proceeds. The constructor fills device details through
 * DeviceUtils; SurveyManager later sets the redirect URL and loading flag and stores the queued
 * survey list. Fields use plain getters and setters without locking; only the queued list is
 * guarded, by queueLock.
 */
package com.pollfish.model;

import android.app.Activity;
import android.graphics.Point;

import com.pollfish.constants.IndicatorPosition;
import com.pollfish.core.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyConfig {
	
	private JSONArray surveyList = null;
	private boolean tablet;
	private String baseUrl;
	private boolean loading = false;
	/**
	 * Guards queuedSurveys only, which SurveyManager checks for null and then sets from its
	 * queued-survey callback.
	 */
	private final Object queueLock = new Object();
	private JSONArray queuedSurveys;
	private String sessionId;
	private String redirectUrl = null;
	/**
	 * Boxed Boolean, so setEnabled can store null and getEnabled can return it.
	 */
	private Boolean enabled = true;			
	private String appKey;
	private boolean debug;
	private String deviceModel;
	private String screenDensity;
	private String locale;
	private String osVersion;
	
	private String manufacturer;
	private String pageId;
	private String surveyToken;	
	private String userId;
	private String deviceId;
	
	private JSONArray permissions;
	
	private int bannerCount;
	private String appVersion;
	private String packageName;
	private String buildId;
	private String carrier;
	private String androidId;
	private String connectionType;
	private String userAgent;
	private String simCountry;
	private String timezone;
	private String advertisingId;
	private String batteryLevel;
	private String deviceLanguage;
	private JSONObject deviceInfo;
	private String screenInfo;
	private String screenSize;
	private Point screenPoint;
	private String sdkToken;
	private String localeCode;
	private String countryCode;
	
	private boolean interactive;
	private boolean hidden;
	
	private IndicatorPosition position;
	
	private int layout;
	
	private JSONObject extraData;
	
	private JSONArray pendingAnswers;
	
	/**
	 * A null activity returns at once, leaving every field at its declared default: enabled true,
	 * flags false, numbers 0 and other references null. SurveyManager passes allowRetry as
	 * interactive, refreshInterval as layout, showOnLoad as hidden and sandbox as debug.
	 */
	public SurveyConfig(Activity activity, String appKey, boolean interactive, IndicatorPosition position, int layout, boolean hidden, boolean debug) {
		if(activity == null) return;
		
		// Initial app settings
		redirectUrl = null;
		enabled = true;
		this.appKey = appKey;
		this.debug = debug;
		this.deviceModel = DeviceUtils.getDeviceModel(activity);
		// Density is a fixed string here, not read from the device.
		this.screenDensity = String.valueOf(32);
		this.osVersion = DeviceUtils.getOsVersion();
		this.manufacturer = DeviceUtils.getManufacturer(activity);
		this.locale = DeviceUtils.getLocale(activity);
		// Page id starts as the string 0 and has no setter.
		this.pageId = "0";
		
		this.bannerCount = DeviceUtils.getBannerCount(activity);
		this.appVersion = DeviceUtils.getAppVersion();
		this.packageName = DeviceUtils.getPackageName(activity);
		this.buildId = DeviceUtils.getBuildId();
		this.carrier = DeviceUtils.getCarrier(activity);
		this.androidId = DeviceUtils.getAndroidId(activity);
		this.connectionType = DeviceUtils.getConnectionType(activity);
		this.userAgent = DeviceUtils.getUserAgent(activity);
		this.simCountry = DeviceUtils.getSimCountry(activity);
		this.timezone = DeviceUtils.getTimezone(activity);
		this.advertisingId = DeviceUtils.getAdvertisingId(activity);
		this.batteryLevel = DeviceUtils.getBatteryLevel(activity);
		this.deviceLanguage = DeviceUtils.getDeviceLanguage(activity);
		this.deviceInfo = DeviceUtils.getDeviceInfo(activity);
		this.screenInfo = DeviceUtils.getScreenInfo(activity);
		this.screenSize = DeviceUtils.getScreenSize(activity);
		this.screenPoint = DeviceUtils.getScreenPoint(activity);
		this.sdkToken = DeviceUtils.getSdkToken();
		this.localeCode = DeviceUtils.getLocaleCode();
		this.countryCode = DeviceUtils.getCountryCode();
		this.interactive = interactive;
		this.hidden = hidden;
		this.position = position;
		this.layout = layout;
		this.tablet = DeviceUtils.isTablet(activity);
		// Each DeviceUtils call runs once per construction, so later getters return these captured
		// values rather than fresh readings.
		this.permissions = DeviceUtils.getPermissions(activity);
		
		
	}

	/**
	 * Stays null until setPendingAnswers is called; the constructor never sets it.
	 */
	public JSONArray getPendingAnswers() {
		return pendingAnswers;
	}

	/**
	 * Returns the text true or false rather than a boolean, as isInteractive also does.
	 */
	public String isTablet() {
		return String.valueOf(tablet);
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getScreenInfo() {
		return screenInfo;
	}

	public String getScreenSize() {
		return screenSize;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public Boolean getEnabled() {
		return enabled;
	}
	
	public String getUserAgent() {
		return userAgent;
	}

	public JSONArray getSurveyList() {
		return surveyList;
	}
	
	public String getSdkToken() {
		return sdkToken;
	}

	/**
	 * Stays null until setExtraData is called.
	 */
	public JSONObject getExtraData() {
		return extraData;
	}


	public String getSessionId() {
		return sessionId;
	}


	public String getUserId() {
		return userId;
	}

	public int getBannerCount() {
		return bannerCount;
	}


	public String getDeviceId() {
		return deviceId;
	}

	public String getSurveyToken() {
		return surveyToken;
	}

	public String getLocaleCode() {
		return localeCode;
	}
	
	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * Read under queueLock to pair with setQueuedSurveys; SurveyManager treats null as no list
	 * received yet.
	 */
	public JSONArray getQueuedSurveys() {
		synchronized (queueLock) {
			return queuedSurveys;
		}
	}

	public boolean isLoading() {
		return loading;
	}

	public JSONArray getPermissions() {
		return permissions;
	}

	public boolean isDebug() {
		return debug;
	}

	public String getAppKey() {
		return appKey;
	}


	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setPendingAnswers(JSONArray pendingAnswers) {
		this.pendingAnswers = pendingAnswers;
	}


	public void setExtraData(JSONObject jsonObject) {
		this.extraData = jsonObject;
	}

	/**
	 * Set from the payload in onSurveyReceived; the offline payload carries false.
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	/**
	 * Set from the payload in onSurveyReceived, which refuses a payload without a redirect URL, so
	 * after that call it is non-null.
	 */
	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public void setSurveyList(JSONArray surveyList) {
		this.surveyList = surveyList;
	}

	public String getScreenDensity() {
		return screenDensity;
	}


	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	
	
	/**
	 * Replaces the list outright; SurveyManager calls it only while the list is still null.
	 */
	public void setQueuedSurveys(JSONArray surveyList) {
		synchronized (queueLock) {
			this.queuedSurveys = surveyList;
		}
	}

	public String getOsVersion() {
		return osVersion;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}


	public String getManufacturer() {
		return manufacturer;
	}


	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}


	public String getLocale() {
		return locale;
	}


	public void setSurveyToken(String surveyToken) {
		this.surveyToken = surveyToken;
	}


	public String getPageId() {
		return pageId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getPackageName() {
		return packageName;
	}


	public String getBuildId() {
		return buildId;
	}


	public String getCarrier() {
		return carrier;
	}


	public String getAndroidId() {
		return androidId;
	}


	public String getConnectionType() {
		return connectionType;
	}


	public String getSimCountry() {
		return simCountry;
	}


	public String getTimezone() {
		return timezone;
	}


	public String getAdvertisingId() {
		return advertisingId;
	}


	public String getBatteryLevel() {
		return batteryLevel;
	}


	public String getDeviceLanguage() {
		return deviceLanguage;
	}


	public JSONObject getDeviceInfo() {
		return deviceInfo;
	}
	
	public Point getScreenPoint() {
		return screenPoint;
	}
	
	/**
	 * Falls back to the text unknown when no point was captured, for example after a null
	 * activity; a point of 1080 by 1920 gives 1920 here and 1080 from getScreenWidth.
	 */
	public String getScreenHeight() {
		if(screenPoint != null)
			return String.valueOf(screenPoint.y);
		else
			return "unknown";
	}
	
	public String getScreenWidth() {
		if(screenPoint != null)
			return String.valueOf(screenPoint.x);
		else
			return "unknown";
	}
	
	public String isInteractive() {
		return String.valueOf(interactive);
	}


	public boolean isHidden() {
		return hidden;
	}


	/**
	 * Null when the constructor returned early or when null was passed in.
	 */
	public IndicatorPosition getPosition() {
		return position;
	}


	public int getLayout() {
		return layout;
	}

		
}
