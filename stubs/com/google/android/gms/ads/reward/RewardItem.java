// Stand-in for the ad service's RewardItem: the app reads nothing from it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
