/*
 * Holds one item of a Reinf 2010 assessment: the assessment, cno, company and person identifiers,
 * plus two Short indicators for empreitada and obra.
 */
package com.fenrevio.touchvomodel.vo.itemreinf2010.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemReinf2010 {

    private Long identificador;
    private Long apuracaoReinfIdentificador;
    private Long cnoIdentificador;
    private Long empresaIdentificador;
    private Short indicadorEmpreitada;
    private Short indicadorObra;
    private Long pessoaIdentificador;
}
