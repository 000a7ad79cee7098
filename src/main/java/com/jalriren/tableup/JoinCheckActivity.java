package com.jalriren.tableup;

import android.app.Activity;
import android.os.Bundle;

import com.jalriren.tableup.models.Restaurant;

/**
 * Opened from a restaurant card; shows the restaurant's name as its title.
 */
public class JoinCheckActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Restaurant restaurant = (Restaurant) getIntent().getSerializableExtra("restaurant");
        setTitle(restaurant.getName());
    }
}
