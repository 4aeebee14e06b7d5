/*
 * Sends one JSON POST on its own thread and posts the result back to the registration handler
 * through DeviceUtils.runDelayed. The body is the given data string when there is one, otherwise a
 * small object built from the content type and survey id. A 200 reply yields a SurveyResponse with
 * the status and the whole response text, and any other status gives a null text. Any exception
 * yields status 0 with the final flag set to true.
 */
package com.pollfish.tasks;

import android.app.Activity;

import com.pollfish.callbacks.HostCallbacks;
import com.pollfish.constants.IndicatorStyle;
import com.pollfish.core.DeviceUtils;
import com.pollfish.model.SurveyConfig;
import com.pollfish.model.SurveyResponse;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * POSTs the registration data (or, for an info request, the content type and survey id) as JSON on
 * its own thread and hands the answer to the handler on the main looper.
 */
public class RegisterRequest implements Runnable {
    private String url;
    private String data;
    private HostCallbacks.RegistrationHandler handler;
    private Activity activity;
    private boolean cacheable;
    private String contentType;
    private String surveyId;

    public RegisterRequest(SurveyConfig config, String url, int panelWidth, String userToken, String data,
            HostCallbacks.RegistrationHandler handler, Activity activity, boolean cacheable, String unused1,
            String unused2, String contentType, String surveyId, int panelHeight, IndicatorStyle indicatorStyle) {
        this.url = url;
        this.data = data;
        this.handler = handler;
        this.activity = activity;
        this.cacheable = cacheable;
        this.contentType = contentType;
        this.surveyId = surveyId;
    }

    public void executeTask() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        SurveyResponse response;
        try {
            // Data takes precedence. With data null, contentType "x" and surveyId "7", the body is
            // {"content_type":"x","survey_id":"7"}. A null value leaves its key out of the JSON.
            String body = data != null ? data
                    : new JSONObject().put("content_type", contentType).put("survey_id", surveyId).toString();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(body.getBytes("UTF-8"));
            int status = connection.getResponseCode();
            // The \A delimiter makes next() return the whole stream as one token. An empty 200
            // body makes next() throw, which lands in the error branch.
            String text = status == 200
                    ? new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next() : null;
            response = new SurveyResponse(status, text, url, cacheable, null, false, false, null, null, false);
        } catch (Exception e) {
            // URL, network, JSON and read errors all end here, so the handler still gets exactly
            // one response per run.
            response = new SurveyResponse(0, null, url, cacheable, null, false, false, null, null, true);
        }
        // Copied to a final local so the posted runnable can capture it.
        final SurveyResponse answer = response;
        DeviceUtils.runDelayed(activity, new Runnable() {
            @Override
            public void run() {
                handler.onResponse(answer);
            }
        }, 0);
    }
}
