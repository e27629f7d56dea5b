// Stand-in for Google Mobile Ads (Play Services ads, not served here): a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** The answer to every load: no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * Offers only build(), unlike the SDK's builder, which also takes test devices and targeting.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
