/*
 * Lombok bean of two strings and an Integer; Java supplies the default constructor.
 */
package com.fenrevio.touchvomodel.webservices.touchaccess;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TempTVRegistro {

    private String codigoTV;
    private String ipTV;
    private Integer porta;
}
