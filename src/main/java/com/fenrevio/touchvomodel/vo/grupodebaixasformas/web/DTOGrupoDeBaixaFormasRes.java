/*
 * Carries one form row of a settlement group as Long ids of its linked records, plus two Short
 * codes, agrupamento and formaPagamento, that are not checked here.
 */
package com.fenrevio.touchvomodel.vo.grupodebaixasformas.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOGrupoDeBaixaFormasRes {

    private Long identificador;
    private Short agrupamento;
    private Long borderoTitulosIdentificador;
    private Long contaValorIdentificador;
    private Long contaValorTrocoIdentificador;
    private Short formaPagamento;
    private Long grupoBaixaCompensacaoIdentificador;
    private Long grupoDeBaixaIdentificador;
    private Long integracaoBaixaTituloGrupoBaixaFormasIdentificador;
}
