/*
 * A mutable holder of a name, a label and a description, all null until set. PuranPagerAdapter
 * fills label and description from the puran table's title and desc columns.
 */
package com.calvaro.vishnupuran.model;

/**
 * A named entry with a label and a description.
 */
public class LabeledItem {
    private String name;
    private String label;
    private String description;

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
