/*
 * Mutable holder with a title, a message, a notification type and a channel id, each read and
 * written through its own accessor. Nothing is validated, so the strings may be null and channelId
 * stays 0 until it is set. toString() prints all four fields for logging.
 */
package com.apps.just4laughs.models;

/**
 * Plain holder for one notification to show.
 */
public class NotificationModel {

    private String title;
    private String message;
    private String notificationType;
    /**
     * A plain int, 0 until setChannelId is called.
     */
    private int channelId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        return "NotificationModel [title = " + title + ", message = " + message + ", notificationType = " + notificationType + ", channelId = " + channelId + "]";
    }
}
