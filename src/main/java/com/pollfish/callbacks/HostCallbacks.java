/*
 * Collects small single-purpose listener interfaces as nested members, so each collaborator can be
 * handed only the callback it needs.
 */
package com.pollfish.callbacks;

import com.pollfish.listeners.SurveyListener;
import com.pollfish.model.ResourceEntry;
import com.pollfish.model.SurveyPayload;
import com.pollfish.model.SurveyResponse;
import com.pollfish.model.SurveyState;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * The callbacks through which the loader, the tasks and the parser report back to SurveyManager.
 */
public interface HostCallbacks {

    interface ConfigListener {
        void onListenerReady(SurveyListener listener);
    }

    interface SurveyHandler {
        void onPayload(SurveyPayload payload);
    }

    interface StateHandler {
        void onStateChanged(SurveyState state);
    }

    /**
     * Receives the parsed registration response and, through a separate call, a JSON array of
     * surveys.
     */
    interface RegistrationHandler {
        void onResponse(SurveyResponse response);

        void onQueuedSurveys(JSONArray surveyList);
    }

    interface RequestHandler {
        void requestRegistration();
    }

    /**
     * Bookkeeping for asset downloads. parseSurvey calls addPending with the asset count, then
     * download once per asset, then markProcessed.
     */
    interface CacheHandler {
        HashMap<String, String> getPendingEvents();

        void releasePending();

        void download(ResourceEntry entry);

        void addPending(int count);

        void remove(String name);

        void markProcessed();
    }
}
