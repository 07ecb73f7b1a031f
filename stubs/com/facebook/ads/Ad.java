package com.facebook.ads;

/** Stand-in for Audience Network (not served):  an ad of a placement. */
public interface Ad {
    String getPlacementId();
}
