/*
 * Builds one SaldoFinanceiroTituloPessoa from each row of a Hibernate query, filling in a person,
 * a title, its due date and a set of monetary amounts. The first transformTuple call runs
 * configure, which matches the aliases against the F_-prefixed names, ignoring case, and stores
 * the position of each column; later rows reuse those positions without scanning again. A known
 * column the query leaves out keeps index -1 and its setter is skipped. A null cell is also
 * skipped, so the object keeps its default for that field. transformList returns the row list as
 * it came.
 */
package com.fenrevio.basementorservice.dao.resulttransformer;

import com.fenrevio.basementor.model.impl.SaldoFinanceiroTituloPessoa;

import java.sql.Date;
import java.util.List;

import org.hibernate.transform.ResultTransformer;

/**
 * Constroi objetos do tipo SaldoFinanceiroTituloPessoa
 * a partir das colunas da consulta, localizando cada coluna pelo alias
 * (sem diferenciar maiusculas de minusculas).
 */
public class SaldoFinanceiroPessoaTituloResultTransformer implements ResultTransformer {

    /**
     * Each alias constant is paired with a position field; -1 means the alias was not among the
     * query's columns.
     */
    private final String idPessoa = "F_ID_PESSOA";
    private int idPessoaInd = -1;
    private final String idTitulo = "F_ID_TITULO";
    private int idTituloInd = -1;
    private final String nomePessoa = "F_NOME_PESSOA";
    private int nomePessoaInd = -1;
    private final String valorTitulo = "F_VALOR_TITULO";
    private int valorTituloInd = -1;
    private final String valorDescFinanceiro = "F_VALOR_DESC_FINANCEIRO";
    private int valorDescFinanceiroInd = -1;
    private final String valorBaixa = "F_VALOR_BAIXA";
    private int valorBaixaInd = -1;
    private final String valorJuros = "F_VALOR_JUROS";
    private int valorJurosInd = -1;
    private final String valorDesconto = "F_VALOR_DESCONTO";
    private int valorDescontoInd = -1;
    private final String valorAtMonetaria = "F_VALOR_AT_MONETARIA";
    private int valorAtMonetariaInd = -1;
    private final String valorDespBancPaga = "F_VALOR_DESP_BANCARIA_PAG";
    private int valorDespBancPagaInd = -1;
    private final String valorDespBancRec = "F_VALOR_DESP_BANCARIA_REC";
    private int valorDespBancRecInd = -1;
    private final String valorMulta = "F_VALOR_MULTA";
    private int valorMultaInd = -1;
    private final String valorPis = "F_VALOR_PIS";
    private int valorPisInd = -1;
    private final String valorCofins = "F_VALOR_COFINS";
    private int valorCofinsInd = -1;
    private final String valorOperacao = "F_VALOR_OPERACAO";
    private int valorOperacaoInd = -1;
    private final String valorContribSocial = "F_VALOR_CONTRIB_SOCIAL";
    private int valorContribSocialInd = -1;

    private final String valorSaldo = "F_VALOR_SALDO";
    private int valorSaldoInd = -1;
    private final String valorAtrasJuros = "F_VALOR_JUROS_ATRAS";
    private int valorJurosAtrasInd = -1;
    private final String valorDescAdiant = "F_VALOR_DESCONTO_ADIAN";
    private int valorDescAdianInd = -1;
    private final String valorSaldoLiquido = "F_VALOR_SALDO_LIQUIDO";
    private int valorSaldoLiquidoInd = -1;
    private final String valorBaixaReneg = "F_VALOR_BAIXA_RENEGOCIACAO";
    private int valorBaixaRenegInd = -1;
    private final String dataVencimento = "F_DATA_VENCIMENTO";
    private int dataVencimentoInd = -1;

    /**
     * After the first scan this stays true, so the positions from the first alias array hold for
     * the life of the instance; a query with a different column order needs its own instance.
     */
    private boolean isConfigured = false;

    /**
     * Makes one left-to-right pass over the aliases. Unknown aliases are ignored, and a name that
     * appears twice keeps its later position. For {"f_id_titulo","F_VALOR_SALDO","EXTRA"} it sets
     * idTituloInd to 0 and valorSaldoInd to 1, ignores EXTRA, and leaves the rest at -1.
     */
    private void configure(String[] aliases) {
        if (!isConfigured) {
            for (int i = 0; i < aliases.length; i++) {
                String o = aliases[i];
                // Every alias name here is distinct, so the order of this chain affects only how
                // many comparisons a column costs, not which field it fills.
                if (o.equalsIgnoreCase(idPessoa)) {
                    idPessoaInd = i;
                } else if (o.equalsIgnoreCase(nomePessoa)) {
                    nomePessoaInd = i;
                } else if (o.equalsIgnoreCase(valorTitulo)) {
                    valorTituloInd = i;
                } else if (o.equalsIgnoreCase(valorDescFinanceiro)) {
                    valorDescFinanceiroInd = i;
                } else if (o.equalsIgnoreCase(valorBaixa)) {
                    valorBaixaInd = i;
                } else if (o.equalsIgnoreCase(valorJuros)) {
                    valorJurosInd = i;
                } else if (o.equalsIgnoreCase(valorDesconto)) {
                    valorDescontoInd = i;
                } else if (o.equalsIgnoreCase(valorAtMonetaria)) {
                    valorAtMonetariaInd = i;
                } else if (o.equalsIgnoreCase(valorDespBancRec)) {
                    valorDespBancRecInd = i;
                } else if (o.equalsIgnoreCase(valorDespBancPaga)) {
                    valorDespBancPagaInd = i;
                } else if (o.equalsIgnoreCase(valorMulta)) {
                    valorMultaInd = i;
                } else if (o.equalsIgnoreCase(valorPis)) {
                    valorPisInd = i;
                } else if (o.equalsIgnoreCase(valorCofins)) {
                    valorCofinsInd = i;
                } else if (o.equalsIgnoreCase(valorOperacao)) {
                    valorOperacaoInd = i;
                } else if (o.equalsIgnoreCase(valorContribSocial)) {
                    valorContribSocialInd = i;
                } else if (o.equalsIgnoreCase(valorSaldo)) {
                    valorSaldoInd = i;
                } else if (o.equalsIgnoreCase(valorAtrasJuros)) {
                    valorJurosAtrasInd = i;
                } else if (o.equalsIgnoreCase(valorDescAdiant)) {
                    valorDescAdianInd = i;
                } else if (o.equalsIgnoreCase(valorSaldoLiquido)) {
                    valorSaldoLiquidoInd = i;
                } else if (o.equalsIgnoreCase(valorBaixaReneg)) {
                    valorBaixaRenegInd = i;
                } else if (o.equalsIgnoreCase(idTitulo)) {
                    idTituloInd = i;
                } else if (o.equalsIgnoreCase(dataVencimento)) {
                    dataVencimentoInd = i;
                }
            }
            isConfigured = true;
        }
    }

    /**
     * Hibernate calls this for each row, passing that row's values and aliases. configure runs
     * first because every index check below depends on it.
     */
    @Override
    public Object transformTuple(Object[] tuple, String[] aliases) {

        SaldoFinanceiroTituloPessoa saldoPessoa = new SaldoFinanceiroTituloPessoa();

        configure(aliases);

        // Both guards matter: the index test skips columns the query never selected, and the null
        // test keeps a null cell from being cast and unboxed. Identifiers go through longValue, so
        // a BigDecimal 1005 becomes 1005L, and any fraction would be dropped.
        if (idPessoaInd >= 0 && tuple[idPessoaInd] != null) {
            saldoPessoa.setIdPessoa(((Number) tuple[idPessoaInd]).longValue());
        }
        if (nomePessoaInd >= 0 && tuple[nomePessoaInd] != null) {
            // The name cell must be a String; any other type makes the cast throw
            // ClassCastException.
            saldoPessoa.setNomePessoa((String) tuple[nomePessoaInd]);
        }
        // Amounts are read with doubleValue, so a BigDecimal 1234.56 becomes the nearest double,
        // which may differ from the exact decimal in its last binary digits.
        if (valorTituloInd >= 0 && tuple[valorTituloInd] != null) {
            saldoPessoa.setValorTitulo(((Number) tuple[valorTituloInd]).doubleValue());
        }
        if (valorDescFinanceiroInd >= 0 && tuple[valorDescFinanceiroInd] != null) {
            saldoPessoa.setValorDescFinanceiro(((Number) tuple[valorDescFinanceiroInd]).doubleValue());
        }
        if (valorBaixaInd >= 0 && tuple[valorBaixaInd] != null) {
            saldoPessoa.setValorBaixa(((Number) tuple[valorBaixaInd]).doubleValue());
        }
        if (valorJurosInd >= 0 && tuple[valorJurosInd] != null) {
            saldoPessoa.setValorJuros(((Number) tuple[valorJurosInd]).doubleValue());
        }
        if (valorDescontoInd >= 0 && tuple[valorDescontoInd] != null) {
            saldoPessoa.setValorDesconto(((Number) tuple[valorDescontoInd]).doubleValue());
        }
        if (valorAtMonetariaInd >= 0 && tuple[valorAtMonetariaInd] != null) {
            saldoPessoa.setValorAtMonetaria(((Number) tuple[valorAtMonetariaInd]).doubleValue());
        }
        if (valorDespBancPagaInd >= 0 && tuple[valorDespBancPagaInd] != null) {
            saldoPessoa.setValorDespBancPaga(((Number) tuple[valorDespBancPagaInd]).doubleValue());
        }
        if (valorDespBancRecInd >= 0 && tuple[valorDespBancRecInd] != null) {
            saldoPessoa.setValorDespBancRec(((Number) tuple[valorDespBancRecInd]).doubleValue());
        }
        if (valorMultaInd >= 0 && tuple[valorMultaInd] != null) {
            saldoPessoa.setValorMulta(((Number) tuple[valorMultaInd]).doubleValue());
        }
        if (valorPisInd >= 0 && tuple[valorPisInd] != null) {
            saldoPessoa.setValorPis(((Number) tuple[valorPisInd]).doubleValue());
        }
        if (valorCofinsInd >= 0 && tuple[valorCofinsInd] != null) {
            saldoPessoa.setValorCofins(((Number) tuple[valorCofinsInd]).doubleValue());
        }
        if (valorOperacaoInd >= 0 && tuple[valorOperacaoInd] != null) {
            saldoPessoa.setValorOperacao(((Number) tuple[valorOperacaoInd]).doubleValue());
        }
        if (valorContribSocialInd >= 0 && tuple[valorContribSocialInd] != null) {
            saldoPessoa.setValorContribSocial(((Number) tuple[valorContribSocialInd]).doubleValue());
        }
        if (valorSaldoInd >= 0 && tuple[valorSaldoInd] != null) {
            saldoPessoa.setValorSaldo(((Number) tuple[valorSaldoInd]).doubleValue());
        }
        if (valorJurosAtrasInd >= 0 && tuple[valorJurosAtrasInd] != null) {
            saldoPessoa.setValorJurosAtraso(((Number) tuple[valorJurosAtrasInd]).doubleValue());
        }
        if (valorDescAdianInd >= 0 && tuple[valorDescAdianInd] != null) {
            saldoPessoa.setValorDescAdian(((Number) tuple[valorDescAdianInd]).doubleValue());
        }
        if (valorSaldoLiquidoInd >= 0 && tuple[valorSaldoLiquidoInd] != null) {
            saldoPessoa.setValorSaldoLiquido(((Number) tuple[valorSaldoLiquidoInd]).doubleValue());
        }
        if (valorBaixaRenegInd >= 0 && tuple[valorBaixaRenegInd] != null) {
            saldoPessoa.setValorBaixaRenegociacao(((Number) tuple[valorBaixaRenegInd]).doubleValue());
        }
        if (idTituloInd >= 0 && tuple[idTituloInd] != null) {
            saldoPessoa.setIdTitulo(((Number) tuple[idTituloInd]).longValue());
        }
        if (dataVencimentoInd >= 0 && tuple[dataVencimentoInd] != null) {
            // The cast is to java.sql.Date, the import here, so the cell must be a java.sql.Date
            // or a subclass of it. A plain java.util.Date or a java.sql.Timestamp would throw
            // ClassCastException.
            saldoPessoa.setDataVencTitulo((Date) tuple[dataVencimentoInd]);
        }

        return saldoPessoa;
    }

    /**
     * Nothing is combined after the rows are built, so the list is returned unchanged.
     */
    @Override
    public List transformList(List collection) {
        return collection;
    }
}
