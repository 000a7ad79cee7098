/*
 * Holds one process-wide set of home-screen settings: the option entries, feature flags,
 * help-button text and link, and the fonts and sizes for the title and description. getInstance
 * builds the shared object lazily on its first call, fills in defaults and loads two typefaces
 * from the app's assets. Every later call returns that same object. Setters change the shared
 * state for every caller that holds it.
 */
package com.jalriren.tableup;

import android.content.Context;
import android.graphics.Typeface;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalriren.tableup.models.AppOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Jackson skips JSON properties that have no matching setter instead of failing when it
 * deserializes this type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationSettings
{
    /**
     * Stays null until the first getInstance call, then keeps the one shared object for the life
     * of the process.
     */
    private static ApplicationSettings instance = null;
    /**
     * getInstance fills this with four entries, in a fixed order.
     */
    private List<AppOption> applicationOptions;
    private Boolean isSkipLocationsScreen;
    private Boolean isGroupLoyalty;
    private Boolean isConnectCheck;
    private Boolean isFindBeers;
    private Boolean isFindEvents;
    private String helpButtonTitle;
    private String helpButtonURL;
    /**
     * getInstance never sets this, so it stays null until setHideAllergy is called. Unboxing it to
     * a boolean before then throws NullPointerException. The same null default applies to both
     * help-button strings.
     */
    private Boolean isHideAllergy;
    private Boolean hasHomeBackgroundImage;
    private Typeface homeTitleFont;
    private Typeface homeDescriptionFont;
    /**
     * The primitive size fields read 0 on an instance not built through getInstance. getInstance
     * sets them to 25 and 15.
     */
    private int homeFontSize;
    private int homeDescriptionFontSize;
    private Boolean isHideHomeScreenPhoto;

    /**
     * Returns the stored list itself, so adding to or removing from the result changes the shared
     * settings.
     */
    public List<AppOption> getApplicationOptions() {
        return applicationOptions;
    }

    public void setApplicationOptions(List<AppOption> applicationOptions) {
        this.applicationOptions = applicationOptions;
    }

    public Boolean getIsSkipLocationsScreen() {
        return isSkipLocationsScreen;
    }

    public void setIsSkipLocationsScreen(Boolean skipLocationsScreen) {
        isSkipLocationsScreen = skipLocationsScreen;
    }

    public Boolean getIsGroupLoyalty() {
        return isGroupLoyalty;
    }

    public void setIsGroupLoyalty(Boolean groupLoyalty) {
        isGroupLoyalty = groupLoyalty;
    }

    public Boolean getIsConnectCheck() {
        return isConnectCheck;
    }

    public void setIsConnectCheck(Boolean connectCheck) {
        isConnectCheck = connectCheck;
    }

    public Boolean getIsFindBeers() {
        return isFindBeers;
    }

    public void setIsFindBeers(Boolean findBeers) {
        isFindBeers = findBeers;
    }

    public Boolean getIsFindEvents() {
        return isFindEvents;
    }

    public void setFindEvents(Boolean findEvents) {
        isFindEvents = findEvents;
    }

    public String getHelpButtonTitle() {
        return helpButtonTitle;
    }

    public void setHelpButtonTitle(String helpButtonTitle) {
        this.helpButtonTitle = helpButtonTitle;
    }

    public String getHelpButtonURL() {
        return helpButtonURL;
    }

    public void setHelpButtonURL(String helpButtonURL) {
        this.helpButtonURL = helpButtonURL;
    }

    public Boolean getHideAllergy() {
        return isHideAllergy;
    }

    public void setHideAllergy(Boolean hideAllergy) {
        isHideAllergy = hideAllergy;
    }

    public Boolean getHasHomeBackgroundImage() {
        return hasHomeBackgroundImage;
    }

    public void setHasHomeBackgroundImage(Boolean hasHomeBackgroundImage) {
        this.hasHomeBackgroundImage = hasHomeBackgroundImage;
    }

    public Typeface getHomeTitleFont() {
        return homeTitleFont;
    }

    public void setHomeTitleFont(Typeface homeTitleFont) {
        this.homeTitleFont = homeTitleFont;
    }

    public Typeface getHomeDescriptionFont() {
        return homeDescriptionFont;
    }

    public void setHomeDescriptionFont(Typeface homeDescriptionFont) {
        this.homeDescriptionFont = homeDescriptionFont;
    }

    public int getHomeFontSize() {
        return homeFontSize;
    }

    public void setHomeFontSize(int homeFontSize) {
        this.homeFontSize = homeFontSize;
    }

    public int getHomeDescriptionFontSize() {
        return homeDescriptionFontSize;
    }

    public void setHomeDescriptionFontSize(int homeDescriptionFontSize) {
        this.homeDescriptionFontSize = homeDescriptionFontSize;
    }

    public Boolean getHideHomeScreenPhoto() {
        return isHideHomeScreenPhoto;
    }

    public void setHideHomeScreenPhoto(Boolean hideHomeScreenPhoto) {
        this.isHideHomeScreenPhoto = hideHomeScreenPhoto;
    }

    /**
     * Protected, so other code reaches the object through getInstance. An instance made directly
     * has every field null or 0, because the defaults are set only in getInstance.
     */
    protected ApplicationSettings() { }

    /**
     * Synchronized, so two threads making the first call at once cannot each build an instance.
     * The context is used only on the first call, to reach the assets. Later calls ignore it.
     */
    public synchronized static ApplicationSettings getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ApplicationSettings();
            // The add calls below set the list order: Loyalty, Visit Us, Order, Information.
            instance.applicationOptions = new ArrayList<>();
            AppOption loyaltyOption = new AppOption("Loyalty", "Earn points and redeem rewards", AppOption.AppOptionType.AppOptionTypeLoyalty);
            AppOption visitUsOption = new AppOption("Visit Us", "Join the wait list", AppOption.AppOptionType.AppOptionTypeVisitUs);
            AppOption orderOption = new AppOption("Order", "Place an order", AppOption.AppOptionType.AppOptionTypeOrder);
            // The Information entry is built with the location option type, not a separate
            // information type.
            AppOption infoOption = new AppOption("Information", "View menus & leave feedback", AppOption.AppOptionType.AppOptionTypeLocation);
            instance.applicationOptions.add(loyaltyOption);
            instance.applicationOptions.add(visitUsOption);
            instance.applicationOptions.add(orderOption);
            instance.applicationOptions.add(infoOption);
            instance.isGroupLoyalty = true;
            instance.isConnectCheck = true;
            instance.isFindBeers = false;
            instance.isFindEvents = false;
            instance.isSkipLocationsScreen = false;
            instance.hasHomeBackgroundImage = true;
            instance.isHideHomeScreenPhoto = false;
            // The fonts are loaded once from the application's assets. Every screen then shares
            // the same Typeface objects.
            instance.homeTitleFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "urania.ttf");
            instance.homeDescriptionFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "blazingonion.ttf");
            instance.homeFontSize = 25;
            instance.homeDescriptionFontSize = 15;
        }
        // Returns the same object whether it was just built or already existed.
        return instance;
    }
}
