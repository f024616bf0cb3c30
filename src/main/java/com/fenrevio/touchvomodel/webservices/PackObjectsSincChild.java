/*
 * Lombok bean of three fields, all null after the no-argument constructor runs.
 */
package com.fenrevio.touchvomodel.webservices;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PackObjectsSincChild {

    private String chave;
    private Long idObjectMentor;
    private Long idObjectMobile;

    public PackObjectsSincChild() {
    }
}
