/*
 * One detail row with a Short ativo flag, a motivoInativacao text, and two Long versions,
 * numeroVersao and numeroVersaoRep, that nothing here compares.
 */
package com.fenrevio.touchvomodel.vo.businessintelligencesincronizacao;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOBusinessIntelligenceItemDet {

    private Short ativo;
    private String descricao;
    private Long identificador;
    private String motivoInativacao;
    private Long numeroVersao;
    private Long numeroVersaoRep;
    private String observacao;

    public DTOBusinessIntelligenceItemDet() {
    }
}
