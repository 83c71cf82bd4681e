/* Stand-in for an AppLovin MAX reward. */
package com.applovin.mediation;

public interface MaxReward {
}
