/*
 * Carries the same seventeen offer values as OfferDetails, through a constructor with the same
 * parameter order and a getter for each field. Values are stored once at construction and only
 * read afterwards, because the class defines no setters. It is a separate type from OfferDetails,
 * so one cannot be passed where the other is expected without copying every field across.
 */
package com.ixlalia.play.model;

public class OfferDetailsRecord {
    private String appName;
    private String description;
    private String link;
    private String packageId;

    private String iconUrl;
    private String bgImageUrl;
    /**
     * Stored as a String with no numeric check here, so any code that parses it must handle text
     * that is not a number.
     */
    private String amount;
    private String originalAmount;
    private String partner;
    private String uniqId;
    private String offerId;
    private String instructionsTitle;
    private String firstText;
    private String secondText;
    private String thirdText;
    private String fourthText;

    /**
     * Boxed Boolean, so null is a third possible value alongside true and false.
     */
    private Boolean webview;


    /**
     * Argument order differs from the field declarations. With sixteen String parameters in a row,
     * a swapped pair still compiles, so callers must match this order position by position.
     */
    public OfferDetailsRecord(String iconUrl, String appName, String amount, String packageId, String originalAmount, String link,
                              String description,
                              String partner,
                              String uniqId,
                              String offerId,
                              String bgImageUrl,
                              String instructionsTitle,
                              String firstText,
                              String secondText,
                              String thirdText,
                              String fourthText,
                              Boolean webview

    ) {

        this.iconUrl = iconUrl;
        this.appName = appName;
        this.link = link;
        this.packageId = packageId;
        this.amount = amount;
        this.originalAmount = originalAmount;
        this.partner = partner;
        this.description = description;
        this.uniqId = uniqId;
        this.offerId = offerId;
        this.bgImageUrl = bgImageUrl;
        this.instructionsTitle = instructionsTitle;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.webview = webview;

    }

    public Boolean getWebview() {
        return webview;
    }

    public String getUniqId() {
        return uniqId;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public String getPartner() {
        return partner;
    }

    public String getInstructionsTitle() {
        return instructionsTitle;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public String getFourthText() {
        return fourthText;
    }

}
