/*
 * Summary holder with descricao, identificacao, identificador, numeroBI and observacao, a subset
 * of the scalar fields of DTOBusinessIntelligenceDet.
 */
package com.fenrevio.touchvomodel.vo.businessintelligence;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOBusinessIntelligenceRes {

    private String descricao;
    private String identificacao;
    private Long identificador;
    private Long numeroBI;
    private String observacao;

    public DTOBusinessIntelligenceRes() {
    }
}
