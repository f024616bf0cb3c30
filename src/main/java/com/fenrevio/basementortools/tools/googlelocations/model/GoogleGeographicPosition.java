package com.fenrevio.basementortools.tools.googlelocations.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GoogleGeographicPosition {

    private String longLat;
}
