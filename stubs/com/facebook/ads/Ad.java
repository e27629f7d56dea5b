// Stand-in for the Audience Network ads SDK (its dependencies are not served here).
package com.facebook.ads;

public interface Ad {
}
