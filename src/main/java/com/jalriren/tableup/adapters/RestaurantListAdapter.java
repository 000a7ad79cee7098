/*
 * Supplies a RecyclerView with restaurant cards, and with one footer row holding a view-more
 * button when showViewMoreButton is set. A tap on a card opens JoinCheckActivity straight away. In
 * pay-at-table mode it first fetches the restaurant's POS menus in the background and opens the
 * first menu that is available now. A tap on the footer moves the shared RestaurantParameter
 * offset forward and fetches the next page, which is appended to the list before the adapter
 * refreshes. The background tasks pass results back through adapter fields, and both tasks use the
 * same progressDialog field.
 */
package com.jalriren.tableup.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.koushikdutta.ion.Ion;
import com.jalriren.tableup.JoinCheckActivity;
import com.jalriren.tableup.R;
import com.jalriren.tableup.models.POSMenu;
import com.jalriren.tableup.models.Restaurant;
import com.jalriren.tableup.models.RestaurantParameter;
import com.jalriren.tableup.models.RewardMilestone;
import com.jalriren.tableup.models.wrappers.POSMenusWrapper;
import com.jalriren.tableup.models.wrappers.RestaurantReturnWrapper;
import com.jalriren.tableup.services.FontService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

public class RestaurantListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for the cards. The constructor keeps the caller's list object itself, and each
     * loaded page is appended to that same object.
     */
    private List<Restaurant> restaurants;
    /**
     * The context this adapter was made with; its view holders and tasks use it.
     */
    private Context context;
    /**
     * The page returned by the latest view-more fetch. doInBackground writes it and onPostExecute
     * reads it.
     */
    private List<Restaurant> restaurantsReturn;
    private Location lastLocation;
    private Boolean isRedeemReady;
    private Boolean isPayAtTable;
    private RewardMilestone rewardMilestone;

    /**
     * Total count reported by the server. It is compared with restaurants.size() to decide whether
     * the footer stays.
     */
    private Integer restaurantsCount;
    /**
     * Shared by both background tasks. Each onPreExecute replaces it with a new dialog, and the
     * matching onPostExecute dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * When true, one extra position after the last restaurant holds the footer. It is recomputed
     * after each page load.
     */
    private boolean showViewMoreButton;

    /**
     * Emptied on every pay-at-table tap, then filled in the menu task's onPostExecute with only
     * the menus that are currently available.
     */
    private List<POSMenu> availablePOSMenus;

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int ITEM_VIEW = 2;
    private static final int FOOTER_VIEW = 1;

    private GoogleApiClient googleApiClient;

    /**
     * Raw menu list from the last menu fetch. The click handler sets it to null before each fetch,
     * so a failed fetch leaves it null.
     */
    private List<POSMenu> posMenus;


    public RestaurantListAdapter(List<Restaurant> restaurants, boolean showViewMoreButton, Location lastLocation,
    Boolean isRedeemReady, Boolean isPayAtTable, RewardMilestone rewardMilestone, Context context) {
        this.restaurants = restaurants;
        this.context = context;
        this.showViewMoreButton = showViewMoreButton;
        this.lastLocation = lastLocation;
        this.isRedeemReady = isRedeemReady;
        this.isPayAtTable = isPayAtTable;
        this.rewardMilestone = rewardMilestone;
    }

    @Override
    public int getItemCount() {
        // For example, 20 restaurants with the footer shown gives 21 positions, and position 20 is
        // the footer.
        if(showViewMoreButton == true) {
            return restaurants.size() + 1;
        }

        return restaurants.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        try {
            // Footer holders are skipped here because their button is wired once in their
            // constructor.
            if (viewHolder instanceof RestaurantListViewHolder) {
                RestaurantListViewHolder vh = (RestaurantListViewHolder) viewHolder;
                Restaurant currentRestaurant = restaurants.get(i);
                // Holders are recycled, so the restaurant is stored on the holder each time it is
                // bound; the click listener then sends the row currently shown.
                vh.restaurant = currentRestaurant;
                vh.nameTextView.setText(currentRestaurant.getName());

                vh.cuisineTextView.setText(currentRestaurant.getAddress1() + ", - " + currentRestaurant.getCityName() +", " + currentRestaurant.getState());

                Double distance = currentRestaurant.getDistance();

                if(distance != null) {
                    // Two decimals in the default locale, e.g. 1.234 becomes "1.23 mi".
                    vh.distanceTextView.setText(String.format("%.2f mi", distance));
                } else {
                    // Cleared so that a recycled holder does not keep the previous row's distance.
                    vh.distanceTextView.setText("");
                }
                // The four badge views are hidden on every bind. INVISIBLE still reserves their
                // space in the layout.
                vh.notAvailableImage.setVisibility(View.INVISIBLE);
                vh.isRewardsTextView.setVisibility(View.INVISIBLE);
                vh.kitchenTimesTextView.setVisibility(View.INVISIBLE);
                vh.clockPinTextView.setVisibility(View.INVISIBLE);

                vh.primaryImageView.setScaleType(ImageView.ScaleType.FIT_XY);

                //Lazy loading of image
                vh.primaryImageView.setTag(currentRestaurant.getRestaurantId());
                Ion.with(vh.primaryImageView)
                        .placeholder(R.drawable.placeholder)
                        .load(currentRestaurant.getPrimaryPhotoURL());
            }
        } catch(Exception e) {
            // Any failure while binding is only printed, and the row keeps whatever was set before
            // the failure.
            e.printStackTrace();
        }
    }

    public class RestaurantListViewHolder extends RecyclerView.ViewHolder {

        protected TextView nameTextView;
        protected TextView cuisineTextView;
        protected TextView distanceTextView;
        protected TextView kitchenTimesTextView;
        protected ImageView primaryImageView;
        protected TextView isRewardsTextView;
        protected TextView clockPinTextView;
        protected Restaurant restaurant;
        protected ImageView notAvailableImage;

        public RestaurantListViewHolder(View v) {
            super(v);
            nameTextView = v.findViewById(R.id.name);
            cuisineTextView = v.findViewById(R.id.cuisine);
            distanceTextView = v.findViewById(R.id.distance);
            kitchenTimesTextView = v.findViewById(R.id.kitchenTimes);
            primaryImageView = v.findViewById(R.id.primaryImage);
            isRewardsTextView = v.findViewById(R.id.rewardsPin);
            clockPinTextView = v.findViewById(R.id.clockPin);
            notAvailableImage = v.findViewById(R.id.notAvailableImage);


            Typeface fontAwesomeFont = FontService.getTypeface(context, "fonts/fontawesome-webfont.ttf");
            FontService.markAsIconContainer(v.findViewById(R.id.clockPin), fontAwesomeFont);
            FontService.markAsIconContainer(v.findViewById(R.id.rewardsPin), fontAwesomeFont);

            // The listener reads the holder's restaurant field when tapped, not when created, so
            // it follows later rebinds.
            v.setOnClickListener(view -> {

                // This branch unboxes the Boolean isPayAtTable given to the constructor.
                if (!isPayAtTable) {
                    Intent intent = new Intent(context, JoinCheckActivity.class);
                    intent.putExtra("restaurant", restaurant);
                    intent.putExtra("isRedeemReady", isRedeemReady);
                    intent.putExtra("rewardMilestone", rewardMilestone);
                    context.startActivity(intent);
                } else {
                    // The list is reset before each fetch so menus from an earlier tap are not
                    // reused.
                    availablePOSMenus = new ArrayList<>();
                    posMenus = null;
                    getPOSMenusForRestaurant myWebRequest = new getPOSMenusForRestaurant(restaurant);
                    myWebRequest.execute();

                }

            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer only appears when enabled and the position equals restaurants.size(). For
        // example, with 20 restaurants it is position 20.
        if(showViewMoreButton == true) {
            if (position == restaurants.size()) {
                return FOOTER_VIEW;
            }
        }
        return ITEM_VIEW;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == FOOTER_VIEW) {
            // attachToRoot is false because RecyclerView attaches the item view itself, while the
            // parent still supplies layout parameters.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.restaurant_list_footer, viewGroup, false);
            return new FooterViewHolder(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.restaurant_list_card_layout, viewGroup, false);
        return new RestaurantListViewHolder(view);
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        Button viewMoreButton;
        public FooterViewHolder(View view) {

            super(view);
            viewMoreButton = view.findViewById(R.id.viewMoreButton);
            viewMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap advances the shared offset by 20, e.g. 0, 20, 40, and a failed
                    // fetch takes it back. The value lives in the RestaurantParameter singleton,
                    // so it persists beyond this adapter.
                    RestaurantParameter.getInstance().setOffset(RestaurantParameter.getInstance().getOffset() + 20);
                    // The fetch reads the offset that was just increased.
                    LongRunningGetRestaurants myWebRequest = new LongRunningGetRestaurants();
                    myWebRequest.execute();
                }
            });
        }
    }

    /**
     * Loads one further page of restaurants at the shared offset, appends it to the list, and
     * updates whether the footer is shown.
     */
    private class LongRunningGetRestaurants extends AsyncTask<Void, Void, Boolean> {


        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, String> vars = new HashMap<String, String>();
            String service_url = context.getString(R.string.api_url_base) +
                    context.getString(R.string.api_url_prefix) +"/mobile/native/restaurants";
            RestTemplate restTemplate = new RestTemplate();

            // The offset comes from the RestaurantParameter singleton, so all users of that
            // instance share it.
            UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(service_url)
                    .queryParam("offset", RestaurantParameter.getInstance().getOffset())
                    .queryParam("reduced", true)
                    .queryParam("waitListOnly", true)
                    .queryParam("groupId", context.getString(R.string.group_id))
                    .queryParam("withCount", true);

                    // Coordinates are sent only when a location was passed to the constructor.
                    if(null != lastLocation) {
                        builder = builder.queryParam("lat", lastLocation.getLatitude())
                        .queryParam("long", lastLocation.getLongitude());
                    }

            // Adds the Jackson converter so the JSON body is mapped onto RestaurantReturnWrapper.
            restTemplate.getMessageConverters().add(
                    new MappingJackson2HttpMessageConverter());

            try
            {
                // A null response falls through to return false.
                RestaurantReturnWrapper response = restTemplate.getForObject(builder.build().toUriString(), RestaurantReturnWrapper.class, vars);
                if (response != null)
                {
                    restaurantsReturn = response.getRestaurantReturn().getRestaurants();
                    restaurantsCount = response.getRestaurantReturn().getTotalCount();
                    return  true;
                }
            }
            catch (Exception e)
            {
                // Any request or parsing error is printed and the task reports false, which makes
                // onPostExecute undo the offset step.
                System.out.println(e.getMessage());
            }

            return false;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog shows during the request.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Fetching Restaurants...");
            if (progressDialog != null)
                progressDialog.show();
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (progressDialog != null)
                progressDialog.dismiss();
            if (success) {

                // The check runs before the page is appended, so it looks at the list as it was
                // before this load. The custom TextView replaces the toast's own view, so the text
                // set on it is what appears.
                if(restaurants != null && restaurants.size() == 0) {
                    Toast toast = Toast.makeText(context, "There are currently no restaurants near you.  Please check back soon!", Toast.LENGTH_LONG);
                    TextView toastMessageTextView = new TextView(context);
                    toastMessageTextView.setBackgroundColor(Color.DKGRAY);
                    toastMessageTextView.setTextColor(Color.WHITE);
                    toastMessageTextView.setTextSize(30f);
                    toastMessageTextView.setTypeface(Typeface.create("serif", Typeface.BOLD));
                    toastMessageTextView.setPadding(10,10,10,10);
                    toastMessageTextView.setText("There are currently no deals available.  Please check back soon!");
                    toast.setView(toastMessageTextView);
                    toast.show();
                }

                // Worked case: the list has 20 items, the page returns 20, and the total is 45, so
                // 40 < 45 and the footer stays. The next page of 5 brings the list to 45 and hides
                // the footer.
                restaurants.addAll(restaurantsReturn);
                if (restaurants.size() < restaurantsCount) {
                    showViewMoreButton = true;
                } else {
                    showViewMoreButton = false;
                }
                // A full refresh rebinds every row and re-reads getItemCount, which adds or
                // removes the footer row.
                notifyDataSetChanged();
            } else {
                // The page was not loaded, so the next tap asks for the same offset again.
                RestaurantParameter.getInstance().setOffset(RestaurantParameter.getInstance().getOffset() - 20);
            }

        }

    }

    /**
     * Fetches the POS menus of one restaurant, keeps those currently available, and opens
     * JoinCheckActivity with the first one.
     */
    private class getPOSMenusForRestaurant extends AsyncTask<Void, Void, Boolean> {

        Restaurant mRestaurant;


        getPOSMenusForRestaurant(Restaurant restaurant) {
            mRestaurant = restaurant;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, String> vars = new HashMap<String, String>();
            String service_url = context.getString(R.string.api_url_base) +
                    context.getString(R.string.api_url_prefix) + "/posMenuMobileAPI/getPOSMenusForRestaurant";
            RestTemplate restTemplate = new RestTemplate();

            // The only query parameter is the id of the tapped restaurant.
            UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(service_url)
                    .queryParam("restaurantId", mRestaurant.getRestaurantId());

            Log.i("Robin", "get Inside POS calling URL is -- " + builder.build().toUriString());

            restTemplate.getMessageConverters().add(
                    new MappingJackson2HttpMessageConverter());

            try {
                POSMenusWrapper response = restTemplate.getForObject(builder.build().toUriString(), POSMenusWrapper.class, vars);
                if (response != null) {
                    // Stored in the adapter field so onPostExecute can filter it on the UI thread.
                    posMenus = response.getPosMenus();
                    Log.i("Robin", "get Inside getting posMenu -- " + posMenus.toString());
                    return true;
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
            // Returning false leaves posMenus null, so onPostExecute adds no menu and starts no
            // activity.
            return false;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Fetching menus...");
            if (progressDialog != null)
                progressDialog.show();
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (null != posMenus) {
                // Keeps the server's order, so index 0 below is the first available menu in that
                // order.
                for (POSMenu menu : posMenus) {
                    if (menu.getMenuCurrentlyAvailable()) {
                        availablePOSMenus.add(menu);
                    }
                }
            }

            // Opens the first menu that is available right now
            if(availablePOSMenus.size() > 0) {
                // When no menu is available, the dialog simply closes and nothing opens.
                Intent intent = new Intent(context, JoinCheckActivity.class);
                intent.putExtra("restaurant", mRestaurant);
                // This path passes isPayAtTable and a menu instead of the redeem flag and reward
                // milestone used by the direct card tap.
                intent.putExtra("isPayAtTable", isPayAtTable);
                // POSMenu is Serializable, so this is the Serializable overload of putExtra.
                intent.putExtra("posMenu", availablePOSMenus.get(0));
                context.startActivity(intent);
            }
        }
    }


}
