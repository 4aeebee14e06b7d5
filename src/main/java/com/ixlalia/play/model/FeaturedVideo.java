/*
 * Keeps the four values a home slide shows or acts on: title, url, layout code and the big
 * thumbnail.
 */
package com.ixlalia.play.model;

/**
 * One home slide from "home_videos". The layout is "0" invite, "1" browser, "2" Telegram.
 */
public class FeaturedVideo {

    private String title, url, layout, thumbnail;

    /**
     * Takes the whole home_videos record in order. Only title, url, layout and thumbnailBig are
     * kept, so the other arguments are dropped whatever they hold, including null.
     */
    public FeaturedVideo(String unused, String id, String catId, String title, String url,
                         String layout, String thumbnailBig, String thumbnailSmall,
                         String totalViewer, String totalLikes, String categoryName,
                         String alreadyLike) {
        this.title = title;
        this.url = url;
        this.layout = layout;
        this.thumbnail = thumbnailBig;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getLayout() {
        return layout;
    }
}
