/*
 * Jackson target for the response's outer object; RestaurantListActivity reaches the page and the
 * total through its restaurantReturn.
 */
package com.jalriren.tableup.models.wrappers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalriren.tableup.models.RestaurantReturn;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RestaurantReturnWrapper {

    private RestaurantReturn restaurantReturn;

    public RestaurantReturn getRestaurantReturn() {
        return restaurantReturn;
    }
}
