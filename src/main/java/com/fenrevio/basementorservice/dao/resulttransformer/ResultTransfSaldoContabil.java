/*
 * Turns each Hibernate result row into a new SaldoContaContabil by looking up values through
 * column positions resolved from the aliases. configure runs inside the first transformTuple call,
 * maps each of the ten known aliases to its index, and marks the instance configured so that later
 * rows skip the scan. Any alias that is not found keeps index -1, and its property is never set.
 * The same happens for null values in a row. transformList does no post-processing and returns the
 * list it was given.
 */
package com.fenrevio.basementorservice.dao.resulttransformer;

import com.fenrevio.basementor.model.impl.SaldoContaContabil;

import java.util.List;

import org.hibernate.transform.ResultTransformer;

public class ResultTransfSaldoContabil implements ResultTransformer {

    /**
     * Each constant names an expected result alias, and the int beside it stores that alias's
     * column position, with -1 meaning not present.
     */
    private final String idPlanoConta = "ID_PLANO_CONTA";
    private int idPlanoContaInd = -1;

    private final String codPlanoConta = "COD";
    private int codPlanoContaInd = -1;

    private final String descricaoPlanoConta = "DESCRICAO_CONTA";
    private int descricaoPlanoContaInd = -1;

    private final String marca = "MARCA";
    private int marcaInd = -1;

    private final String valorDebito = "VALOR_DEBITO";
    private int valorDebitoInd = -1;

    private final String valorCredito = "VALOR_CREDITO";
    private int valorCreditoInd = -1;

    private final String saldoAnterior = "SALDO_ANTERIOR";
    private int saldoAnteriorInd = -1;

    private final String saldoAtual = "SALDO_ATUAL";
    private int saldoAtualInd = -1;

    private final String codNatPlanoConta = "COD_NAT_PLANO_CONTA";
    private int codNatPlanoContaInd = -1;

    private final String reduzida = "REDUZIDA";
    private int reduzidaInd = -1;

    /**
     * This flag guards the one-time scan. After it is set, aliases passed on later calls are
     * ignored, so every row handled by this instance must share the first row's column order.
     */
    private boolean isConfigured = false;

    @SuppressWarnings("UnusedAssignment")
    private void configure(String[] aliases) {
        if (!isConfigured) {
            String alias;

            // The comparison is case-insensitive and the first matching constant wins, so each
            // alias fills at most one index. Unknown aliases are ignored, and a repeated alias
            // ends at its later position. Example: {"ID_PLANO_CONTA", "marca", "REDUZIDA"} gives
            // idPlanoContaInd 0, marcaInd 1 and reduzidaInd 2.
            for (int x = 0; x < aliases.length; x++) {
                alias = aliases[x];
                if (alias.equalsIgnoreCase(idPlanoConta)) {
                    idPlanoContaInd = x;
                } else if (alias.equalsIgnoreCase(codPlanoConta)) {
                    codPlanoContaInd = x;
                } else if (alias.equalsIgnoreCase(descricaoPlanoConta)) {
                    descricaoPlanoContaInd = x;
                } else if (alias.equalsIgnoreCase(marca)) {
                    marcaInd = x;
                } else if (alias.equalsIgnoreCase(valorDebito)) {
                    valorDebitoInd = x;
                } else if (alias.equalsIgnoreCase(valorCredito)) {
                    valorCreditoInd = x;
                } else if (alias.equalsIgnoreCase(saldoAnterior)) {
                    saldoAnteriorInd = x;
                } else if (alias.equalsIgnoreCase(saldoAtual)) {
                    saldoAtualInd = x;
                } else if (alias.equalsIgnoreCase(codNatPlanoConta)) {
                    codNatPlanoContaInd = x;
                } else if (alias.equalsIgnoreCase(reduzida)) {
                    reduzidaInd = x;
                }
            }
            isConfigured = true;
        }
    }

    public Object transformTuple(Object[] tuple, String[] aliases) {
        SaldoContaContabil saldoContaContabil = new SaldoContaContabil();
        // The indices must be resolved before the reads below. On the first row they are all -1
        // until this call returns.
        configure(aliases);

        if (idPlanoContaInd >= 0 && tuple[idPlanoContaInd] != null) {
            // The id is widened to long through Number, so any numeric column type is accepted. A
            // value that is not a Number throws ClassCastException.
            saldoContaContabil.setIdPlanoConta(((Number) tuple[idPlanoContaInd]).longValue());
        }
        if (codPlanoContaInd >= 0 && tuple[codPlanoContaInd] != null) {
            saldoContaContabil.setCodigoPlanoConta((String) tuple[codPlanoContaInd]);
        }
        if (descricaoPlanoContaInd >= 0 && tuple[descricaoPlanoContaInd] != null) {
            saldoContaContabil.setDescricaoPlanoConta((String) tuple[descricaoPlanoContaInd]);
        }
        if (marcaInd >= 0 && tuple[marcaInd] != null) {
            // intValue drops any fraction, so a decimal column holding 2.7 is stored as 2.
            saldoContaContabil.setMarca(((Number) tuple[marcaInd]).intValue());
        }
        if (valorDebitoInd >= 0 && tuple[valorDebitoInd] != null) {
            saldoContaContabil.setValorDebito(((Number) tuple[valorDebitoInd]).doubleValue());
        }
        if (valorCreditoInd >= 0 && tuple[valorCreditoInd] != null) {
            saldoContaContabil.setValorCredito(((Number) tuple[valorCreditoInd]).doubleValue());
        }
        if (valorCreditoInd >= 0 && tuple[valorCreditoInd] != null) {
            saldoContaContabil.setValorCredito(((Number) tuple[valorCreditoInd]).doubleValue());
        }
        if (saldoAnteriorInd >= 0 && tuple[saldoAnteriorInd] != null) {
            saldoContaContabil.setSaldoAnterior(((Number) tuple[saldoAnteriorInd]).doubleValue());
        }
        if (saldoAtualInd >= 0 && tuple[saldoAtualInd] != null) {
            saldoContaContabil.setSaldoAtual(((Number) tuple[saldoAtualInd]).doubleValue());
        }
        if (codNatPlanoContaInd >= 0 && tuple[codNatPlanoContaInd] != null) {
            // The nature code and REDUZIDA are cast to String rather than read as numbers. A
            // numeric value in either column throws ClassCastException.
            saldoContaContabil.setCodigoNatPlanoConta((String) tuple[codNatPlanoContaInd]);
        }
        if (reduzidaInd >= 0 && tuple[reduzidaInd] != null) {
            saldoContaContabil.setReduzida((String) tuple[reduzidaInd]);
        }
        return saldoContaContabil;
    }

    /**
     * Each row is already complete after transformTuple, so the collection is passed through
     * untouched.
     */
    public List transformList(List collection) {
        return collection;
    }

}
