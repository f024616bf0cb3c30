/*
 * Body for registering or updating a plot; propriedade holds the id of its property.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTalhaoProdRuralV2 {

    private String area;
    private String identificacao;
    private Long propriedade;

    public DTOTalhaoProdRuralV2() {
    }
}
