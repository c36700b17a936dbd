/**
 * Stand-in of the ad SDK's mediation manager.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
}
