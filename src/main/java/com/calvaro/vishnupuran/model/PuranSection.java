/*
 * A mutable bean of four strings, null until set. Puran stores the id, title and desc columns in
 * title, subtitle and summary. AvatarPagerAdapter stores title, desc and image in subtitle,
 * summary and content.
 */
package com.calvaro.vishnupuran.model;

/**
 * One row of a reading table; the callers choose which column goes into which field.
 */
public class PuranSection {
    private String title;
    /**
     * AvatarAdapter displays this field as the row text.
     */
    private String subtitle;
    private String summary;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
