package com.fenrevio.touchvomodel.vo.gradeitemtransfcentroestoque.web;

import lombok.Getter;
import lombok.Setter;

/**
 * A grade line of a transfer item: the grade, lot and origin centre, and the stock of the lot
 * there.
 */
@Getter
@Setter
public class DTOGradeItemTransfCentroEstoque {

    private Long gradeCorIdentificador;
    private Long loteFabricacaoIdentificador;
    private Long origemIdentificador;
    private Double estoque;
}
