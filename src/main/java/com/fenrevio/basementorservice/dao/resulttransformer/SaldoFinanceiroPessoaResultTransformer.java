package com.fenrevio.basementorservice.dao.resulttransformer;

import com.fenrevio.basementor.model.impl.SaldoFinanceiroPessoa;

import java.util.List;

import org.hibernate.transform.ResultTransformer;

/**
 * Builds SaldoFinanceiroPessoa objects from the rows of the per-person balance query, finding each
 * column by its alias (ignoring case). Only the person (or person group) id and the open balance
 * are kept; the other summed columns of the query are not part of the per-person balance.
 */
public class SaldoFinanceiroPessoaResultTransformer implements ResultTransformer {

    private final String idPessoa = "F_ID_PESSOA";
    private int idPessoaInd = -1;
    private final String valorSaldo = "F_VALOR_SALDO";
    private int valorSaldoInd = -1;

    /**
     * The positions are found on the first tuple and kept, so one instance must only serve
     * queries with the same column layout.
     */
    private boolean isConfigured = false;

    private void configure(String[] aliases) {
        if (!isConfigured) {
            for (int i = 0; i < aliases.length; i++) {
                if (aliases[i].equalsIgnoreCase(idPessoa)) {
                    idPessoaInd = i;
                } else if (aliases[i].equalsIgnoreCase(valorSaldo)) {
                    valorSaldoInd = i;
                }
            }
            isConfigured = true;
        }
    }

    @Override
    public Object transformTuple(Object[] tuple, String[] aliases) {
        SaldoFinanceiroPessoa saldoPessoa = new SaldoFinanceiroPessoa();
        configure(aliases);
        // Absent or null columns are skipped, so the field keeps its default.
        if (idPessoaInd >= 0 && tuple[idPessoaInd] != null) {
            saldoPessoa.setIdPessoa(((Number) tuple[idPessoaInd]).longValue());
        }
        if (valorSaldoInd >= 0 && tuple[valorSaldoInd] != null) {
            saldoPessoa.setValorSaldo(((Number) tuple[valorSaldoInd]).doubleValue());
        }
        return saldoPessoa;
    }

    /**
     * Each tuple is already a finished object, so the list is returned unchanged.
     */
    @Override
    public List transformList(List collection) {
        return collection;
    }
}
