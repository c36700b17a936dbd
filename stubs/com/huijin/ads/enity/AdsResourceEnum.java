/**
 * Stand-in of the ad SDK's ad sources.
 */
package com.huijin.ads.enity;

public enum AdsResourceEnum {
}
