/*
 * Holds ad settings as plain strings, each with a getter and setter and no checks or conversion.
 * showAds and nextAdNumber are text as well, so any caller that needs a flag or a number has to
 * parse them itself. A field that was never set stays null.
 */
package com.apps.just4laughs.models;

public class Ads {

    private String creditScreenFooterText;
    private String showAds;
    private String nextAdNumber;
    private String creditScreenHeaderText;
    private String adVendor;

    public String getCreditScreenFooterText() {
        return creditScreenFooterText;
    }

    public void setCreditScreenFooterText(String creditScreenFooterText) {
        this.creditScreenFooterText = creditScreenFooterText;
    }

    public String getShowAds() {
        return showAds;
    }

    public void setShowAds(String showAds) {
         this.showAds = showAds;
    }

    public String getNextAdNumber() {
        return nextAdNumber;
    }

    public void setNextAdNumber(String nextAdNumber) {
        this.nextAdNumber = nextAdNumber;
    }

    public String getCreditScreenHeaderText() {
        return creditScreenHeaderText;
    }

    public void setCreditScreenHeaderText(String creditScreenHeaderText) {
        this.creditScreenHeaderText = creditScreenHeaderText;
    }

    public String getAdVendor() {
        return adVendor;
    }

    public void setAdVendor(String adVendor) {
        this.adVendor = adVendor;
    }

    @Override
    public String toString() {
        // The output is labelled ClassPojo, not Ads, so log lines for this object start with that
        // prefix. Null fields print as the word null.
        return "ClassPojo [creditScreenFooterText = " + creditScreenFooterText + ", showAds = " + showAds + ", nextAdNumber = " + nextAdNumber + ", creditScreenHeaderText = " + creditScreenHeaderText + ", adVendor = " + adVendor + "]";
    }
}
