/*
 * A single static call that hands the context to MobileAds.initialize; it keeps no state and
 * returns nothing.
 */
package app.loan;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ads service before the form's ad view loads its ad.
 */
public class AdsInitializer {

	public static void initialize(Context context) {
		MobileAds.initialize(context);
	}
}
