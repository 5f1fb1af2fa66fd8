// Stand-in for Facebook Audience Network (plain: never fills): an ad.
package com.facebook.ads;

public interface Ad {
}
