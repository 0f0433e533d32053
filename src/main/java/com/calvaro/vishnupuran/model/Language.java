package com.calvaro.vishnupuran.model;

/**
 * A language the stotram is offered in.
 */
public class Language {
    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
