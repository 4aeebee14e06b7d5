/*
 * Holds one offer as seventeen values fixed at construction: sixteen strings and one nullable
 * Boolean webview flag. The strings cover display text, image URLs, link, package, amounts,
 * partner and identifiers. The constructor stores each argument unchanged and the getters return
 * them. Nothing in the class assigns a field after construction, since there are no setters.
 * OffersAdapter keeps a list of these, shows some fields in each row and copies all of them into
 * the Intent that opens the details screen.
 */
package com.ixlalia.play.model;

public class OfferDetails {
    private String appName;
    private String description;
    private String link;
    private String packageId;

    private String iconUrl;
    private String bgImageUrl;
    /**
     * Kept as text, but OffersAdapter runs it through Double.parseDouble, so it must hold a number
     * or binding its row throws.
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
     * Boxed, so it can be null as well as true or false; it is passed on as the webview extra.
     */
    private Boolean webview;


    /**
     * Parameters come in a different order from the fields (iconUrl, appName, amount, packageId
     * first). Sixteen of them are Strings, so swapped arguments still compile, and callers must
     * follow this exact order.
     */
    public OfferDetails(String iconUrl, String appName, String amount, String packageId, String originalAmount, String link,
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
