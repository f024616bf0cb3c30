package com.fenrevio.basementortools.tools.googlelocations;

import com.fenrevio.basementortools.model.net.ProxyNet;
import com.fenrevio.basementortools.tools.googlelocations.model.GoogleAddress;
import com.fenrevio.basementortools.tools.googlelocations.model.GoogleGeographicPosition;

public class ToolGoogleLocations {

    public static double getDistance(String texto, GoogleAddress googleAddress, GoogleAddress googleAddress2, ProxyNet proxyNet) {
        // DRAFT-BODY
        return 0;
    }

    public static GoogleGeographicPosition getGeographicPosition(String texto, GoogleAddress googleAddress, ProxyNet proxyNet) {
        // DRAFT-BODY
        return null;
    }
}
