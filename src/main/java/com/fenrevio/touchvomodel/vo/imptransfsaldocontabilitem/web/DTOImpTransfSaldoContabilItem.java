/*
 * Carries one imported accounting balance-transfer line: date, value, history text, current, debit
 * and credit account ids, the accounting lot, and the import it belongs to.
 */
package com.fenrevio.touchvomodel.vo.imptransfsaldocontabilitem.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOImpTransfSaldoContabilItem {

    private Long identificador;
    private Long centroResultadoContFinIdentificador;
    /**
     * A Short code held next to separate debit and credit account ids; this class does not check
     * that it agrees with them.
     */
    private Short creditoDebito;
    private Date dataLancamento;
    private Long empresaImportacaoIdentificador;
    private String historico;
    private Long loteContabilIdentificador;
    private Long planoContaAtualIdentificador;
    private Long planoContaCreditoIdentificador;
    private Long planoContaDebitoIdentificador;
    private Double valor;
    private Short codigoContaAlterado;
    private Long impTransfSaldoContabilIdentificador;
}
