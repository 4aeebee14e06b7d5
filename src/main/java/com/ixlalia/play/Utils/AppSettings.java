package com.ixlalia.play.Utils;

import com.google.firebase.auth.FirebaseAuth;

/**
 * The server's app settings as SplashScreen reads them. Only the values some screen reads are
 * kept.
 */
public class AppSettings {

    /**
     * Values are kept as raw strings. Numbers such as the coin amounts are not parsed here.
     */
    private String appName, contact, email, website, description, faq, privacyPolicy;
    private String showInterstitial, videoCoins, referCoins, checkinCoins;

    /**
     * The last four arguments carry the JSON keys "Ads", "Ads_point", "app_refer_reward" and
     * "daily": the interstitial switch, the video coins, the refer coins and the check-in coins.
     */
    public AppSettings(String appName, String appLogo, String appVersion, String appAuthor,
                       String appContact, String appEmail, String appWebsite, String appDescription,
                       String appDevelopedBy, String appFaq, String appPrivacyPolicy,
                       String redeemCurrency, String redeemPoints, String redeemMoney,
                       String minimumRedeemPoints, String paymentMethod1, String paymentMethod2,
                       String paymentMethod3, String paymentMethod4, String watermarkImage,
                       String ads, String adsPoint, String appReferReward, String daily) {
        // Only eleven of the twenty-four arguments are kept. The logo, version, author, developer,
        // redeem and payment values and the watermark are dropped.
        this.appName = appName;
        this.contact = appContact;
        this.email = appEmail;
        this.website = appWebsite;
        this.description = appDescription;
        this.faq = appFaq;
        this.privacyPolicy = appPrivacyPolicy;
        this.showInterstitial = ads;
        this.videoCoins = adsPoint;
        this.referCoins = appReferReward;
        this.checkinCoins = daily;
    }

    public String getAppName() {
        return appName;
    }

    public String getContact() {
        return contact;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getDescription() {
        return description;
    }

    /**
     * No setting is named so; the info screen (the "how" tile) shows the FAQ HTML.
     */
    public String getInfoHtml() {
        return faq;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    /**
     * No setting is named so; the nearest is the app's website address.
     */
    public String getServerUrl() {
        return website;
    }

    /**
     * The raw "Ads" value is returned unparsed.
     */
    public String getShowInterstitial() {
        return showInterstitial;
    }

    public String getVideoCoins() {
        return videoCoins;
    }

    public String getReferCoins() {
        return referCoins;
    }

    public String getCheckinCoins() {
        return checkinCoins;
    }

    /**
     * The signed-in user's id; empty when nobody is signed in.
     */
    public String getId() {
        // The user is read afresh on each call, so the result follows sign-in and sign-out.
        FirebaseAuth auth = FirebaseAuth.getInstance();
        return auth.getCurrentUser() == null ? "" : auth.getCurrentUser().getUid();
    }
}
