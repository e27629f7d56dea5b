// Stand-in for the Audience Network ads SDK (its dependencies are not served here): the error that
// every load reports, since no ad server exists.
package com.facebook.ads;

/**
 * Carries no error code or message, unlike the SDK's AdError.
 */
public class AdError {
    AdError() {
    }
}
