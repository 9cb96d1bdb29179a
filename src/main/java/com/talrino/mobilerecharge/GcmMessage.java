/*
 * Holds one message's title, text, sender and arrival time as strings; it has no id, so
 * LazyAdapter tells messages apart only by their list position.
 */
package com.talrino.mobilerecharge;

/**
 * A push message of the older message screen (GCMmessageActivity).
 */
public class GcmMessage {

    private String title;
    private String message;
    private String sender;
    private String dateTime;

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

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
