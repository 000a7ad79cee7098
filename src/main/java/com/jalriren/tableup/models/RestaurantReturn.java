/*
 * One page of restaurants plus totalCount, the size of the whole result; comparing the two tells
 * whether more pages remain.
 */
package com.jalriren.tableup.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RestaurantReturn {

    private List<Restaurant> restaurants;
    private Integer totalCount;

    public List<Restaurant> getRestaurants() {
        return restaurants;
    }

    public Integer getTotalCount() {
        return totalCount;
    }
}
