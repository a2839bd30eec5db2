// Stand-in for the ads service's entry point, which no package served here provides. Ads are not
// rebuilt: initialize only lets the app's start run.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
