/*
 * One restaurant record read from JSON, with getters and no setters. It is Serializable, so a
 * whole Restaurant can travel as an Intent extra, which JoinCheckActivity reads back under
 * "restaurant".
 */
package com.jalriren.tableup.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One restaurant as the restaurants route gives it. Jackson fills the fields through their getters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Restaurant implements Serializable {

    private Integer restaurantId;
    private String name;
    private String address1;
    private String cityName;
    private String state;
    /**
     * Boxed like the other numbers, so a field absent from the JSON stays null rather than
     * becoming zero.
     */
    private Double distance;
    private String primaryPhotoURL;

    public Integer getRestaurantId() {
        return restaurantId;
    }

    public String getName() {
        return name;
    }

    public String getAddress1() {
        return address1;
    }

    public String getCityName() {
        return cityName;
    }

    public String getState() {
        return state;
    }

    public Double getDistance() {
        return distance;
    }

    public String getPrimaryPhotoURL() {
        return primaryPhotoURL;
    }
}
