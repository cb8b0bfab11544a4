// Stand-in for Google's Mobile Ads SDK: a rewarded video ad that loads nothing.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    public void loadAd(String adUnitId, AdRequest adRequest) {
    }
}
