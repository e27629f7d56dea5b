// Stand-in for Google Mobile Ads (Play Services ads, not served here): the reward that a rewarded
// ad hands to onRewarded.
package com.google.android.gms.ads.reward;

/**
 * Has no type or amount, unlike the SDK's RewardItem.
 */
public interface RewardItem {
}
