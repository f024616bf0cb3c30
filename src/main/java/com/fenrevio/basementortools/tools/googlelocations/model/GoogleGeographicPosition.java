package com.fenrevio.basementortools.tools.googlelocations.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Geographic position of an address and the address Google matched it to.
 */
@Getter
@Setter
public class GoogleGeographicPosition {

    private LongLat longLat;
    private String enderecoFormatado;

    /**
     * Latitude and longitude in decimal degrees.
     */
    @Getter
    @Setter
    public static class LongLat {
        private Double latitude;
        private Double longitude;

        public LongLat() {
        }

        public LongLat(Double latitude, Double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
