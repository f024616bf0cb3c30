/*
 * Turns each Hibernate result row, given as a value array plus a parallel alias array, into a new
 * SaldoContaGerencial. On the first transformTuple call, configure scans the aliases once and
 * records the column position of each known alias, and every later row reuses those positions. A
 * column that is absent from the aliases, or null in a row, leaves the matching property at its
 * default. transformList hands the row list back as it is.
 */
package com.fenrevio.basementorservice.dao.resulttransformer;

import com.fenrevio.basementor.model.impl.SaldoContaGerencial;

import java.util.List;

import org.hibernate.transform.ResultTransformer;

public class ResultTransfSaldoContaGerencial implements ResultTransformer {

    /**
     * Each alias constant is paired with an index field that holds its column position, or -1
     * while the alias has not been found.
     */
    private final String idContaGerencial = "ID_PLANO_CONTA_GERENCIAL";
    private int idContaGerencialInd = -1;

    private final String codigoConta = "COD";
    private int codigoContaInd = -1;

    private final String valorDebito = "VALOR_DEBITO";
    private int valorDebitoInd = -1;

    private final String valorCredito = "VALOR_CREDITO";
    private int valorCreditoInd = -1;

    private final String valorDebitoProv = "VALOR_DEBITO_PROV";
    private int valorDebitoProvInd = -1;

    private final String valorCreditoProv = "VALOR_CREDITO_PROV";
    private int valorCreditoProvInd = -1;

    private final String saldoAtual = "SALDO_ATUAL";
    private int valorSaldoAtualInd = -1;

    private final String valorSaldoAtualProv = "SALDO_ATUAL_PROV";
    private int valorSaldoAtualProvInd = -1;

    /**
     * Once set, no scan runs again, so the indices reflect only the first call's aliases and one
     * instance assumes every row shares that layout.
     */
    private boolean isConfigured = false;

    @SuppressWarnings("UnusedAssignment")
    private void configure(String[] aliases) {
        if (!isConfigured) {
            String alias;

            // Matching ignores case and stops at the first constant that fits. Unknown aliases are
            // skipped, and a repeated alias keeps its later position. For aliases {"COD",
            // "SALDO_ATUAL"}, codigoContaInd becomes 0 and valorSaldoAtualInd becomes 1, while the
            // rest stay -1.
            for (int x = 0; x < aliases.length; x++) {
                alias = aliases[x];
                if (alias.equalsIgnoreCase(idContaGerencial)) {
                    idContaGerencialInd = x;
                } else if (alias.equalsIgnoreCase(codigoConta)) {
                    codigoContaInd = x;
                } else if (alias.equalsIgnoreCase(valorDebito)) {
                    valorDebitoInd = x;
                } else if (alias.equalsIgnoreCase(valorCredito)) {
                    valorCreditoInd = x;
                } else if (alias.equalsIgnoreCase(valorDebitoProv)) {
                    valorDebitoProvInd = x;
                } else if (alias.equalsIgnoreCase(valorCreditoProv)) {
                    valorCreditoProvInd = x;
                } else if (alias.equalsIgnoreCase(saldoAtual)) {
                    valorSaldoAtualInd = x;
                } else if (alias.equalsIgnoreCase(valorSaldoAtualProv)) {
                    valorSaldoAtualProvInd = x;
                }
            }
            isConfigured = true;
        }
    }

    public Object transformTuple(Object[] tuple, String[] aliases) {
        SaldoContaGerencial saldoConta = new SaldoContaGerencial();
        // This must run before any index is read, because on the first row every index still holds
        // -1.
        configure(aliases);

        // Each guard needs a found index and a non-null value. Numeric columns are read through
        // Number so that any numeric JDBC type converts, but a non-numeric value throws
        // ClassCastException.
        if (idContaGerencialInd >= 0 && tuple[idContaGerencialInd] != null) {
            saldoConta.setIdPlanoConta(((Number) tuple[idContaGerencialInd]).intValue());
        }
        if (codigoContaInd >= 0 && tuple[codigoContaInd] != null) {
            saldoConta.setCodigo((String) tuple[codigoContaInd]);
        }
        if (valorDebitoInd >= 0 && tuple[valorDebitoInd] != null) {
            saldoConta.setValorDebito(((Number) tuple[valorDebitoInd]).doubleValue());
        }
        if (valorCreditoInd >= 0 && tuple[valorCreditoInd] != null) {
            saldoConta.setValorCredito(((Number) tuple[valorCreditoInd]).doubleValue());
        }
        if (valorDebitoProvInd >= 0 && tuple[valorDebitoProvInd] != null) {
            saldoConta.setValorDebitoProv(((Number) tuple[valorDebitoProvInd]).doubleValue());
        }
        if (valorCreditoProvInd >= 0 && tuple[valorCreditoProvInd] != null) {
            saldoConta.setValorCreditoProv(((Number) tuple[valorCreditoProvInd]).doubleValue());
        }
        if (valorSaldoAtualInd >= 0 && tuple[valorSaldoAtualInd] != null) {
            saldoConta.setSaldoAtual(((Number) tuple[valorSaldoAtualInd]).doubleValue());
        }
        if (valorSaldoAtualProvInd >= 0 && tuple[valorSaldoAtualProvInd] != null) {
            saldoConta.setSaldoAtualProv(((Number) tuple[valorSaldoAtualProvInd]).doubleValue());
        }
        return saldoConta;
    }

    /**
     * Rows are already built tuple by tuple, so the list is returned unchanged.
     */
    public List transformList(List collection) {
        return collection;
    }

}
