// Stand-in for the ad service's AdSize, which is not rebuilt here: the one size the app asks for.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Has no dimensions; the real banner is 320x50.
     */
    public static final AdSize BANNER = new AdSize();
}
