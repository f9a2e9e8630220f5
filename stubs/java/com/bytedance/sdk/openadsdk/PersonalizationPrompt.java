/* Stand-in for the ad SDK (not served): it initialises, and every ad load answers "no ad". */
package com.bytedance.sdk.openadsdk;

public interface PersonalizationPrompt {
}
