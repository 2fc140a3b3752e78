/*
 * Immutable record of one push message: title, text, sender, arrival time and icon, all kept as
 * strings. The time string must parse as a long, because the message store converts it with
 * Long.parseLong before saving.
 */
package com.mobile.onepayexpress.model;

public class FcmMessage {
    private String title;
    private String message;
    private String sender;
    private String dateTime;
    private String icon;

    public FcmMessage(String title, String message, String sender, String dateTime, String icon) {
        this.title = title;
        this.message = message;
        this.sender = sender;
        this.dateTime = dateTime;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getSender() {
        return sender;
    }

    // Time the message arrived, in milliseconds since the epoch
    public String getDateTime() {
        return dateTime;
    }

    // Image URL, or "N/A" when the message has none
    public String getIcon() {
        return icon;
    }
}
