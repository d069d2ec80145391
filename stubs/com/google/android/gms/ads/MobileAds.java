// Stand-in for the ad service's MobileAds (com.google.android.gms.ads): it sets nothing up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
