// Stand-in for Fabric, Crashlytics and Answers (not served here): they log what they are given.
package com.crashlytics.android.answers;

/** Stand-in for Fabric's Answers content-view event. */
public class ContentViewEvent {
    private String contentName;
    private String contentId;

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    public ContentViewEvent putContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    @Override
    public String toString() {
        return contentName + " (" + contentId + ")";
    }
}
