/*
 * Flat procedure record that links to diagnosis, company, pre-procedure and service procedure by
 * Long identifiers; executado is held as a Short.
 */
package com.fenrevio.touchvomodel.vo.procedimento.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOProcedimento {

    private Long identificador;
    private String descricao;
    private Long diagnosticoOSServProcIdentificador;
    private Long empresaIdentificador;
    private Short executado;
    private Date dataCadastro;
    private Long preProcedimentoIdentificador;
    private Long servicoProcedimentoIdentificador;
}
