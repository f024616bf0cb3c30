/*
 * Holds a hexImagem String together with a Long numeroBI and a Short tipo.
 */
package com.fenrevio.touchvomodel.vo.businessintelligence.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOImagemBI {

    private String hexImagem;
    private Long numeroBI;
    private Short tipo;

    public DTOImagemBI() {
    }
}
