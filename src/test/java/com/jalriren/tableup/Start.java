package com.jalriren.tableup;

import static com.jalriren.tableup.RestaurantListActivityTest.row;
import static com.jalriren.tableup.RestaurantListActivityTest.text;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import apistub.ApiServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: runs the launcher under Robolectric against the stand-in server and
 * prints page one's cards. The README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        RecyclerView list = RestaurantListActivityTest.launch(new Intent(Intent.ACTION_MAIN));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (row.findViewById(R.id.viewMoreButton) != null) {
                System.out.println("[View More]");
            } else {
                System.out.println(text(row, R.id.name) + " | " + text(row, R.id.cuisine) + " | " + text(row, R.id.distance));
            }
        }
    }
}
