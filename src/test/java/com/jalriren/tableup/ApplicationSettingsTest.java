/*
 * Checks under Robolectric that ApplicationSettings.getInstance gives the default settings: four
 * options in a fixed order, the boolean flags, the home font sizes and fonts, and the same object
 * on a later call.
 */
package com.jalriren.tableup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalriren.tableup.models.AppOption;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationSettingsTest {

    @Test
    public void getInstanceGivesTheDefaultsOnceForAll() {
        ApplicationSettings settings = ApplicationSettings.getInstance(RuntimeEnvironment.getApplication());

        List<String> titles = new ArrayList<>();
        for (AppOption option : settings.getApplicationOptions()) {
            titles.add(option.getTitle());
        }
        // The fourth option is titled Information but has the Location type, so the titles and the
        // types are checked separately.
        assertEquals(List.of("Loyalty", "Visit Us", "Order", "Information"), titles);
        assertEquals(AppOption.AppOptionType.AppOptionTypeLocation, settings.getApplicationOptions().get(3).getType());
        assertTrue(settings.getIsGroupLoyalty() && settings.getIsConnectCheck() && settings.getHasHomeBackgroundImage());
        assertFalse(settings.getIsFindBeers() || settings.getIsFindEvents() || settings.getIsSkipLocationsScreen()
                || settings.getHideHomeScreenPhoto());
        assertEquals(25, settings.getHomeFontSize());
        assertEquals(15, settings.getHomeDescriptionFontSize());
        assertNotNull(settings.getHomeTitleFont());
        assertNotNull(settings.getHomeDescriptionFont());
        // Null is passed to show that a second call needs no context: the instance made by the
        // first call comes back.
        assertSame(settings, ApplicationSettings.getInstance(null));
    }
}
