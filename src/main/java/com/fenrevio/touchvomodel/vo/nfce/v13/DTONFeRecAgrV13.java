/*
 * Mutable pair made of the cpfTecnicoReceita text and the Long nrReceitaAgro.
 */
package com.fenrevio.touchvomodel.vo.nfce.v13;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFeRecAgrV13 {

    private String cpfTecnicoReceita;
    private Long nrReceitaAgro;
}
