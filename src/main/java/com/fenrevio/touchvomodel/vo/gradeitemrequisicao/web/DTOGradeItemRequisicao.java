/*
 * Carries one grade-and-lot quantity row of a requisition item as accessor-backed fields, and
 * links each related record only by its Long identifier.
 */
package com.fenrevio.touchvomodel.vo.gradeitemrequisicao.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOGradeItemRequisicao {

    private Long identificador;
    private Long centroEstoqueIdentificador;
    private Date dataMovimentacao;
    private Long empresaIdentificador;
    private Long gradeCorIdentificador;
    private Long loteFabricacaoIdentificador;
    private Double quantidade;
    private Long itemRequisicaoIdentificador;
}
