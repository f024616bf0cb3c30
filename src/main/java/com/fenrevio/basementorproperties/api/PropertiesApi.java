package com.fenrevio.basementorproperties.api;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PropertiesApi {

    private String servidorTouch;

    public static PropertiesApi get() {
        // DRAFT-BODY
        return null;
    }
}
