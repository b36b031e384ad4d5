/* Stand-in for the ad SDK's ad types (an ad service that is not rebuilt here). */
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_BANNER,
    AD_INTERSTITIAL
}
