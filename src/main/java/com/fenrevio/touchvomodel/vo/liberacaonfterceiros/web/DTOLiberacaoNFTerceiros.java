/*
 * Tracks the release of a third-party invoice: separate stock, financial, fiscal and quality
 * release links, a conferidaTotalmente Short, the date of the full check and the last update.
 */
package com.fenrevio.touchvomodel.vo.liberacaonfterceiros.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLiberacaoNFTerceiros {

    private Long identificador;
    private Short conferidaTotalmente;
    private Long liberacaoEstoqueIdentificador;
    private Long liberacaoFinanceiraIdentificador;
    private Long liberacaoFiscalIdentificador;
    private Long liberacaoQualidadeIdentificador;
    private Long notaTerceirosIdentificador;
    private Date dataConferenciaTotal;
    private Date dataAtualizacao;
}
