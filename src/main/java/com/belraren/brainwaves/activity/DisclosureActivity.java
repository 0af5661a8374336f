package com.belraren.brainwaves.activity;

/**
 * Addresses of the terms of service and privacy policy pages, opened from the main menu.
 */
public class DisclosureActivity {

    /**
     * The menu opens these values as they are, and the tests compare the opened addresses against
     * them.
     */
    public static String strTermsUri = "https://example.com/terms";
    public static String strPrivacyUri = "https://example.com/privacy";
}
