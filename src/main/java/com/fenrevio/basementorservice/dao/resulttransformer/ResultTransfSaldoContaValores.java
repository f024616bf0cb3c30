/*
 * Converts each row of an account-balance query into a SaldoContaValores. The account id column is
 * turned into a full ContaValores by asking the Spring-managed ServiceContaValoresImpl, once per
 * row. The other columns are copied as doubles or as a date. As in the other transformers, the
 * first transformTuple call fixes the alias-to-index mapping for the life of the instance, and
 * transformList returns the list unchanged.
 */
package com.fenrevio.basementorservice.dao.resulttransformer;

import com.fenrevio.basementor.model.impl.SaldoContaValores;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementorservice.service.impl.contavalores.ServiceContaValoresImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.Date;
import java.util.List;

import org.hibernate.transform.ResultTransformer;

/**
 * Every row that carries an account id causes one service lookup, so large result sets cost one
 * fetch per row.
 */
public class ResultTransfSaldoContaValores implements ResultTransformer {
    /**
     * Each alias constant is paired with an index that stays -1 while the query does not return
     * that column.
     */
    private final String idContaValor = "ID_CONTA_VLR";
    private int idContaValorInd = -1;
    private final String valorSaldo = "VALOR_SALDO";
    private int valorSaldoInd = -1;
    private final String dataSaldo = "DATA_SALDO";
    private int dataSaldoInd = -1;
    private final String saldoAnterior = "SALDO_ANTERIOR";
    private int saldoAnteriorInd = -1;
    private final String valorDebito = "VALOR_DEBITO";
    private int valorDebitoInd = -1;
    private final String valorCredito = "VALOR_CREDITO";
    private int valorCreditoInd = -1;
    private final String valorDebitoMov = "VALOR_DEBITO_MOV";
    private int valorDebitoMovInd = -1;
    private final String valorCreditoMov = "VALOR_CREDITO_MOV";
    private int valorCreditoMovInd = -1;
    private final String vlrDebitoTransf = "VALOR_DEBITO_TRANSF";
    private int vlrDebitoTransfInd = -1;
    private final String vlrCreditoTransf = "VALOR_CREDITO_TRANSF";
    private int vlrCreditoTransfInd = -1;

    /**
     * After the first configure run this flag stays true, and later alias arrays are never
     * examined.
     */
    private boolean isConfigured = false;

    /**
     * Records the position of each known alias, matched case-insensitively, in a single pass. For
     * example, {"ID_CONTA_VLR", "valor_saldo"} gives idContaValorInd = 0 and valorSaldoInd = 1.
     * Unknown aliases are skipped, and for a repeated alias the later position is kept.
     */
    private void configure(String[] aliases) {
        if (!isConfigured) {
            for (int i = 0; i < aliases.length; i++) {
                String column = aliases[i];
                if (column.equalsIgnoreCase(idContaValor)) {
                    idContaValorInd = i;
                } else if (column.equalsIgnoreCase(valorSaldo)) {
                    valorSaldoInd = i;
                } else if (column.equalsIgnoreCase(dataSaldo)) {
                    dataSaldoInd = i;
                } else if (column.equalsIgnoreCase(saldoAnterior)) {
                    saldoAnteriorInd = i;
                } else if (column.equalsIgnoreCase(valorDebito)) {
                    valorDebitoInd = i;
                } else if (column.equalsIgnoreCase(valorCredito)) {
                    valorCreditoInd = i;
                } else if (column.equalsIgnoreCase(valorDebitoMov)) {
                    valorDebitoMovInd = i;
                } else if (column.equalsIgnoreCase(valorCreditoMov)) {
                    valorCreditoMovInd = i;
                } else if (column.equalsIgnoreCase(vlrDebitoTransf)) {
                    vlrDebitoTransfInd = i;
                } else if (column.equalsIgnoreCase(vlrCreditoTransf)) {
                    vlrCreditoTransfInd = i;
                }
            }
            isConfigured = true;
        }
    }

    /**
     * Builds one balance per row. configure runs before any index is read, and fields whose column
     * is missing or null are left unset.
     */
    @Override
    public Object transformTuple(Object[] valores, String[] aliases) {
        SaldoContaValores saldo = new SaldoContaValores();
        configure(aliases);
        // The account is fetched through the service rather than built from the row, so the
        // service's result, possibly null, becomes the balance's account.
        if (idContaValorInd >= 0 && valores[idContaValorInd] != null) {
            saldo.setConta(getContaValor((Number)valores[idContaValorInd]));
        }
        // Balance, previous balance, debit, credit, movement and transfer amounts are all
        // converted with doubleValue; BigDecimal 10.50 becomes 10.5.
        if (valorSaldoInd >= 0 && valores[valorSaldoInd] != null) {
            saldo.setValor((((Number) valores[valorSaldoInd]).doubleValue()));
        }
        if (dataSaldoInd >= 0 && valores[dataSaldoInd] != null) {
            saldo.setDataSaldo((Date) valores[dataSaldoInd]);
        }
        if (saldoAnteriorInd >= 0 && valores[saldoAnteriorInd] != null) {
            saldo.setValorSaldoAnterior((((Number) valores[saldoAnteriorInd]).doubleValue()));
        }
        if (valorDebitoInd >= 0 && valores[valorDebitoInd] != null) {
            saldo.setValorDebito((((Number) valores[valorDebitoInd]).doubleValue()));
        }
        if (valorCreditoInd >= 0 && valores[valorCreditoInd] != null) {
            saldo.setValorCredito((((Number) valores[valorCreditoInd]).doubleValue()));
        }
        if (valorCreditoMovInd >= 0 && valores[valorCreditoMovInd] != null) {
            saldo.setValorCreditoMov((((Number) valores[valorCreditoMovInd]).doubleValue()));
        }
        if (valorDebitoMovInd >= 0 && valores[valorDebitoMovInd] != null) {
            saldo.setValorDebitoMov((((Number) valores[valorDebitoMovInd]).doubleValue()));
        }
        if (vlrCreditoTransfInd >= 0 && valores[vlrCreditoTransfInd] != null) {
            saldo.setValorCreditoTransf((((Number) valores[vlrCreditoTransfInd]).doubleValue()));
        }
        if (vlrDebitoTransfInd >= 0 && valores[vlrDebitoTransfInd] != null) {
            saldo.setValorDebitoTransf((((Number) valores[vlrDebitoTransfInd]).doubleValue()));
        }
        return saldo;
    }

    /**
     * Each element was already produced by transformTuple, so the list is returned as given.
     */
    @Override
    public List transformList(List lista) {
        return lista;
    }

    /**
     * Fetches ServiceContaValoresImpl from the static application context on every call and loads
     * the account by its long id. The Spring context must already be initialised when rows are
     * transformed. A null id returns null without touching the context.
     */
    private ContaValores getContaValor(Number idConta) {
        if (idConta == null) {
            return null;
        }
        return ConfApplicationContext.getBean(ServiceContaValoresImpl.class).get(idConta.longValue());
    }
}
