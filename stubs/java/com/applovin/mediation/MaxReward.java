/*
 * Stand-in for AppLovin MAX's MaxReward: the reward handed to onUserRewarded. The program reads
 * nothing from it.
 */
package com.applovin.mediation;

public class MaxReward {
}
