/*
 * A mutable bean of five strings, all null until their setters run. The field names do not fix
 * what each field holds, so each caller decides where its values go.
 */
package com.calvaro.vishnupuran.model;

/**
 * A place or entry with five text fields; the callers choose what each field holds.
 */
public class PuranInfo {
    private String name;
    /**
     * LocationAdapter shows this field as the address line.
     */
    private String title;
    private String meaning;
    private String source;
    /**
     * LocationAdapter shows this field in the mobile label.
     */
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
