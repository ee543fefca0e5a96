package com.apps.liveonlineradio;

/**
 * The station directory's request URLs. They all stand under one base address, the product's own
 * site unless the system property "liveonlineradio.server" points elsewhere.
 */
public class ApiUrl {

    public static final String Base = System.getProperty("liveonlineradio.server", "https://stations-portal.example") + "/api/";

    public static final String AppsSettingsUrl = Base + "settings";
    public static final String CategoryListUrl = Base + "categories";
    public static final String CategoryRadioUrl = Base + "category";
    public static final String SearchRadioUrl = Base + "search";
    public static final String LocalRadioUrl = Base + "local";
    public static final String RadioDetailsUrl = Base + "radio";
    public static final String UserChoiceUrl = Base + "userchoice";
}
