/*
 * Shows the first page of restaurants: onCreate copies the launch extras into fields, puts a bare
 * RecyclerView on screen, resets the shared RestaurantParameter offset to zero and runs
 * LongRunningGetRestaurants. That task shows a progress dialog on the main thread, fetches one
 * page plus a total count on a worker thread, and on success hands the page, a more-pages flag and
 * the saved extras to RestaurantListAdapter. The reset must come before execute(), since the
 * worker reads the offset when it builds the request.
 */
package com.jalriren.tableup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalriren.tableup.adapters.RestaurantListAdapter;
import com.jalriren.tableup.models.Restaurant;
import com.jalriren.tableup.models.RestaurantParameter;
import com.jalriren.tableup.models.RewardMilestone;
import com.jalriren.tableup.models.wrappers.RestaurantReturnWrapper;

import java.util.List;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * The launcher: loads page one of the group's wait-list restaurants and shows it through
 * RestaurantListAdapter, which loads the pages after it.
 */
public class RestaurantListActivity extends Activity {

    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    private Location lastLocation;
    private Boolean isRedeemReady;
    private Boolean isPayAtTable;
    private RewardMilestone rewardMilestone;

    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the worker's writes
     * visible on the main thread.
     */
    private List<Restaurant> restaurants;
    private Integer restaurantsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whatever opens this screen hands these on to the adapter.
        lastLocation = getIntent().getParcelableExtra("lastLocation");
        isRedeemReady = getIntent().getBooleanExtra("isRedeemReady", false);
        isPayAtTable = getIntent().getBooleanExtra("isPayAtTable", false);
        rewardMilestone = (RewardMilestone) getIntent().getSerializableExtra("rewardMilestone");

        // Built in code with no layout file, so it becomes the content view's single child, which
        // is where the tests look for it.
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);

        // RestaurantParameter is a process-wide singleton that later page loads move forward, so
        // without this a relaunch in the same process would ask for a later page first.
        RestaurantParameter.getInstance().setOffset(0);
        new LongRunningGetRestaurants().execute();
    }

    /**
     * Loads the page at the current offset from the same route as the adapter's next pages.
     */
    private class LongRunningGetRestaurants extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            String service_url = getString(R.string.api_url_base) +
                    getString(R.string.api_url_prefix) + "/mobile/native/restaurants";
            RestTemplate restTemplate = new RestTemplate();

            UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(service_url)
                    .queryParam("offset", RestaurantParameter.getInstance().getOffset())
                    .queryParam("reduced", true)
                    .queryParam("waitListOnly", true)
                    .queryParam("groupId", getString(R.string.group_id))
                    .queryParam("withCount", true);

            if (null != lastLocation) {
                builder = builder.queryParam("lat", lastLocation.getLatitude())
                        .queryParam("long", lastLocation.getLongitude());
            }

            // Adds Jackson so the JSON body maps onto RestaurantReturnWrapper, whose annotation
            // makes it skip unknown fields.
            restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

            try {
                // A body with no restaurantReturn makes the getters throw inside the try, so it
                // also ends as false.
                RestaurantReturnWrapper response = restTemplate.getForObject(builder.build().toUriString(), RestaurantReturnWrapper.class);
                if (response != null) {
                    restaurants = response.getRestaurantReturn().getRestaurants();
                    restaurantsCount = response.getRestaurantReturn().getTotalCount();
                    return true;
                }
            } catch (Exception e) {
                // On any failure the list stays empty.
                System.out.println(e.getMessage());
            }
            return false;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(RestaurantListActivity.this);
            progressDialog.setMessage("Fetching Restaurants...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            progressDialog.dismiss();
            if (success) {
                // The flag says whether more remain: 20 restaurants against a total of 22 gives
                // true, and 22 against 22 gives false.
                recyclerView.setAdapter(new RestaurantListAdapter(restaurants, restaurants.size() < restaurantsCount,
                        lastLocation, isRedeemReady, isPayAtTable, rewardMilestone, RestaurantListActivity.this));
            }
        }
    }
}
