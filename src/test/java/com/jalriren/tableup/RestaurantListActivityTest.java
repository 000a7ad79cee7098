/*
 * Runs RestaurantListActivity end to end under Robolectric against ApiServer. launch builds the
 * activity and polls until the task has set an adapter, row makes and binds a card straight from
 * the adapter, and waitFor idles the main looper between sleeps so that AsyncTask results are
 * delivered. The tests cover page one with and without a location, the View More footer and its
 * failure path, the empty-list toast, and both tap routes to JoinCheckActivity. ApiServer is
 * stopped only inside clickWhileServerDown, which restarts it in a finally block.
 */
package com.jalriren.tableup;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalriren.tableup.adapters.RestaurantListAdapter;
import com.jalriren.tableup.models.POSMenu;
import com.jalriren.tableup.models.Restaurant;
import com.jalriren.tableup.models.RestaurantParameter;
import com.jalriren.tableup.models.RewardMilestone;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the launcher against the stand-in server, whose data holds 22 wait-list restaurants of
 * group 1, in this order: Blue Heron Grill (a menu open now after a closed one), Maple Street
 * Diner (only closed menus), ..., Meadow Creamery.
 */
@RunWith(RobolectricTestRunner.class)
public class RestaurantListActivityTest {

    /**
     * ApiServer.start returns at once while its data is loaded, so one running server serves every
     * test in the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.start();
    }

    /** Lets the main looper run until done holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps so the worker thread can progress, then idles the paused main looper,
        // where onPostExecute and click handlers run; 400 rounds of 25 ms make the limit.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        // This is checked again after the loop so that a timeout fails the test instead of
        // returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /** Starts the launcher with the extras and waits until it shows page one. */
    static RecyclerView launch(Intent intent) throws InterruptedException {
        // setup() takes the activity through onCreate to onResume, so the page-one task is already
        // running on return.
        Activity activity = Robolectric.buildActivity(RestaurantListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // An adapter appears only when the fetch succeeded, so a failed page-one load fails here
        // once the wait runs out.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The row at the position, as the list's adapter makes and binds it. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Makes a fresh holder instead of taking one off the screen, so rows beyond the visible
        // area can be checked; passing the position's view type gives the footer position its own
        // kind of row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Clicks the view while the stand-in server is down and waits until the fetch gives up. */
    static void clickWhileServerDown(View view) throws Exception {
        // With the server stopped, the request cannot connect, so the code under test takes its
        // failure path.
        ApiServer.stop();
        try {
            view.performClick();
            // The newest dialog closing is taken as the sign that the fetch started by the click
            // has ended.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The finally block restarts the server even when the wait fails, so later tests can
            // still reach it.
            ApiServer.start();
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int pixel(ImageView view) {
        // Draws the drawable into a 1×1 bitmap and reads its one pixel, which is enough to tell a
        // solid placeholder from the photo's colour.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        view.getDrawable().setBounds(0, 0, 1, 1);
        view.getDrawable().draw(new Canvas(bitmap));
        return bitmap.getPixel(0, 0);
    }

    @Test
    public void launchShowsPageOneNearestFirstWithTheFooter() throws InterruptedException {
        Location location = new Location("test");
        location.setLatitude(41.0358);
        location.setLongitude(-81.5193);
        // The location sent puts Harbor Lights Cafe 0.00 mi away, so the distance sort moves it
        // ahead of the data file's order.
        RecyclerView list = launch(new Intent().putExtra("lastLocation", location));

        // The 20 cards of page one plus the footer: 20 of 22 are shown, so more remain.
        assertEquals(21, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Harbor Lights Cafe", text(first, R.id.name));
        assertEquals("248 Broad St, - Akron, OH", text(first, R.id.cuisine));
        assertEquals("0.00 mi", text(first, R.id.distance));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.clockPin).getVisibility());
        assertNotNull(row(list, 20).findViewById(R.id.viewMoreButton));

        // Ion shows the grey placeholder, then fetches the red photo once the card is drawn.
        ImageView photo = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.primaryImage);
        assertEquals(0xffa0a0a0, pixel(photo));
        // The 480×800 bitmap only gives the window something to draw into; its pixels are never
        // read.
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        waitFor(() -> {
            list.getRootView().draw(new Canvas(screen));
            return pixel(photo) == 0xffc82828;
        });
    }

    @Test
    public void viewMoreAppendsTheNextPageAndDropsTheFooterAtTheEnd() throws Exception {
        RecyclerView list = launch(new Intent());
        // Without a location the request carries no lat/long, and the card's distance text comes
        // out empty.
        assertEquals("", text(row(list, 0), R.id.distance));

        // A failed fetch leaves the list and the offset as they were, so the next tap gets page two.
        clickWhileServerDown(row(list, 20).findViewById(R.id.viewMoreButton));
        assertEquals(0, RestaurantParameter.getInstance().getOffset());
        row(list, 20).findViewById(R.id.viewMoreButton).performClick();
        // 22 rows means 20 first-page cards plus 2 appended ones, with no footer because nothing
        // is left to load.
        waitFor(() -> list.getAdapter().getItemCount() == 22);

        // Offset 20 is what the second request asked for, and it is kept after that request
        // succeeded.
        assertEquals(20, RestaurantParameter.getInstance().getOffset());
        assertEquals("Blue Heron Grill", text(row(list, 0), R.id.name));
        // Row 20, which held the footer before, now holds the first card of page two.
        assertEquals("Hilltop Cantina", text(row(list, 20), R.id.name));
        assertEquals("Meadow Creamery", text(row(list, 21), R.id.name));
    }

    @Test
    public void viewMoreOnAnEmptyListShowsTheToast() throws InterruptedException {
        RecyclerView list = launch(new Intent());
        // Swaps in an adapter with no restaurants but the more-pages flag set, so row 0 is the
        // footer alone.
        list.setAdapter(new RestaurantListAdapter(new ArrayList<>(), true, null, false, false, null, list.getContext()));

        row(list, 0).findViewById(R.id.viewMoreButton).performClick();
        // Reaching a count of 3 shows that the fetch started by the tap has completed before the
        // toast is read.
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // The text must match exactly, including the two spaces after the full stop.
        assertEquals("There are currently no restaurants near you.  Please check back soon!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void waitListTapOpensJoinCheckWithTheRestaurant() throws InterruptedException {
        RewardMilestone milestone = new RewardMilestone();
        // isRedeemReady and the milestone go in at launch and must come out on the intent the tap
        // starts, which shows the activity hands them through the adapter.
        RecyclerView list = launch(new Intent().putExtra("isRedeemReady", true).putExtra("rewardMilestone", milestone));

        // The intent is read right after the click with no wait, so with isPayAtTable off the tap
        // starts JoinCheckActivity at once.
        row(list, 1).performClick();
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();

        assertEquals(JoinCheckActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Maple Street Diner", ((Restaurant) intent.getSerializableExtra("restaurant")).getName());
        assertTrue(intent.getBooleanExtra("isRedeemReady", false));
        assertNotNull(intent.getSerializableExtra("rewardMilestone"));
        // Builds the real JoinCheckActivity from that intent to confirm that its title comes from
        // the restaurant extra.
        Activity joinCheck = Robolectric.buildActivity(JoinCheckActivity.class, intent).setup().get();
        assertEquals("Maple Street Diner", joinCheck.getTitle().toString());
    }

    @Test
    public void payAtTableTapHandsOnTheFirstMenuOpenNow() throws Exception {
        // With isPayAtTable on, a tap fetches the restaurant's menus before anything starts, so
        // each tap is followed by a wait on the dialog.
        RecyclerView list = launch(new Intent().putExtra("isPayAtTable", true));
        Activity activity = (Activity) list.getContext();

        // Blue Heron Grill lists a closed menu before an open one, so an available posMenu on the
        // intent shows the first open menu is picked, not simply the first menu.
        row(list, 0).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();

        assertEquals("Blue Heron Grill", ((Restaurant) intent.getSerializableExtra("restaurant")).getName());
        assertTrue(intent.getBooleanExtra("isPayAtTable", false));
        assertTrue(((POSMenu) intent.getSerializableExtra("posMenu")).getMenuCurrentlyAvailable());

        // A failed fetch does not fall back on the menus of the restaurant tapped before.
        clickWhileServerDown(row(list, 1));
        // getNextStartedActivity consumes what it returns, so each null here covers only the taps
        // since the last read.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Maple Street Diner has only closed menus, so even a working fetch starts nothing.
        row(list, 1).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
