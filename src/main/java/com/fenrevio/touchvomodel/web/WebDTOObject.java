package com.fenrevio.touchvomodel.web;

import java.util.LinkedHashMap;
import java.util.Map;
import lombok.Getter;

/**
 * Options the web screen reads besides its data object (for example the PCP options that enable
 * each field of an appointment screen), by name.
 */
@Getter
public class WebDTOObject {

    private final Map<String, Short> staticOptions = new LinkedHashMap<>();

    public void addStaticOption(String name, Short value) {
        staticOptions.put(name, value);
    }
}
