package com.ixlalia.play.model;

/**
 * One server record of eight values: video_id (or total_point), video_title, video_thumbnail,
 * user_id, activity_type, points, date, time. The fifth is a url, menu keyword or payout method,
 * the seventh a hint or duration.
 */
public class Offer {

    /**
     * Each field serves several record kinds, which is why some getters return the same field
     * under another name.
     */
    private String id, title, image, subTitle, url, point, hint, screen;

    public Offer(String id, String title, String image, String subTitle, String url, String point,
                 String hint, String screen) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.subTitle = subTitle;
        this.url = url;
        this.point = point;
        this.hint = hint;
        this.screen = screen;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getUrl() {
        return url;
    }

    /**
     * This returns the same field as getUrl. For a redeem card it holds the payout method.
     */
    public String getMethod() {
        return url;
    }

    public String getPoint() {
        return point;
    }

    public String getHint() {
        return hint;
    }

    /**
     * This returns the same field as getHint, under the name a timed record reads it by.
     */
    public String getDuration() {
        return hint;
    }

    /**
     * This is the last field. History rows show it as the time, and Offerwall reads it as the
     * orientation.
     */
    public String getScreen() {
        return screen;
    }
}
