package com.fenrevio.basementorproperties.api;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorproperties.util.ToolPropertiesTouch;

import lombok.Getter;
import lombok.Setter;

/**
 * Addresses of the maker's API (the Touch server: BI and smart component repository).
 */
@Getter
@Setter
public class PropertiesApi {

    static final String SERVIDOR_TOUCH = "touch.api.servidor";

    private String servidorTouch;

    /**
     * The addresses as currently configured (setting touch.api.servidor).
     */
    public static PropertiesApi get() throws ExceptionIO {
        PropertiesApi p = new PropertiesApi();
        p.setServidorTouch(ToolPropertiesTouch.getEndereco(SERVIDOR_TOUCH));
        return p;
    }
}
