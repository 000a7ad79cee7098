/*
 * A read-only record of a title and a description, tagged with one of four AppOptionType kinds and
 * set only in the constructor; ApplicationSettings hands out a list of these.
 */
package com.jalriren.tableup.models;

public class AppOption {

    public enum AppOptionType {
        AppOptionTypeLoyalty,
        AppOptionTypeVisitUs,
        AppOptionTypeOrder,
        AppOptionTypeLocation
    }

    private String title;
    private String description;
    private AppOptionType type;

    public AppOption(String title, String description, AppOptionType type) {
        this.title = title;
        this.description = description;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public AppOptionType getType() {
        return type;
    }
}
