package com.pollfish.model;

/**
 * What InitTask finds out before registering: the device id and whether tracking is limited.
 */
public class SurveyPayload {
    /**
     * InitTask fills this with the advertising id and always passes false for loading.
     */
    private String redirectUrl;
    private boolean loading;

    public SurveyPayload(String redirectUrl, boolean loading) {
        this.redirectUrl = redirectUrl;
        this.loading = loading;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public boolean isLoading() {
        return loading;
    }
}
