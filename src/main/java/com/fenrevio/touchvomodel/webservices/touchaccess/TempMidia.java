/*
 * Lombok bean of four fields, three strings and a Long, all null when constructed.
 */
package com.fenrevio.touchvomodel.webservices.touchaccess;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TempMidia {

    private String color;
    private Long flagSincMidia;
    private String imgHeader;
    private String videoDemonstrativo;

    public TempMidia() {
    }
}
