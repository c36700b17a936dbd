/**
 * Stand-in of the ad SDK's ad error.
 */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
}
