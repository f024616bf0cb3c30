/*
 * Runs the HQL queries behind a Simples Nacional apuração: the earlier monthly records for a
 * period, revenue and return totals for a company over a date range, a check for later apurações,
 * and the table band that covers an accumulated value. Each query goes through the inherited
 * query(...) helper, binds entities with setEntity and binds flags as shorts. The revenue helpers
 * wrap their sums in coalesce, so they return 0 rather than null, and the service total relies on
 * that when it adds two of them.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AnexoSimplesNacional;
import com.fenrevio.basementor.model.vo.ApuracaoSimplesNacional;
import com.fenrevio.basementor.model.vo.ApuracaoSimplesNacionalMes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.TabelaSimplesNacional;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings("unchecked")
public class DaoApuracaoSimplesNacionalImpl extends DaoGenericEntityImpl<ApuracaoSimplesNacional, Long> {

    /**
     * Returns the newest earlier months for the same company and annex. periodo is compared
     * strictly, so the given month itself is left out, and the descending order makes the limit
     * below keep the latest rows. With 20 earlier months stored, the 12 most recent come back
     * newest first. A shorter history gives fewer rows, and no history gives an empty list.
     */
    public List<ApuracaoSimplesNacionalMes> getPeriodosAnteriores(Date periodo, Empresa empresa, AnexoSimplesNacional anexoSimplesNacional) {
        String query = "select distinct a   from ApuracaoSimplesNacionalMes a where a.periodo < :periodo and a.empresa = :empresa and a.anexoSimplesNacional = :anexoSimplesNacional order by a.periodo desc";
        Query q = query(query);

        q.setEntity("empresa", empresa);
        q.setDate("periodo", periodo);
        q.setEntity("anexoSimplesNacional", anexoSimplesNacional);

        q.setMaxResults(12);

        return q.list();
    }

    /**
     * Industry revenue is only the sum of own invoices whose document model is not a service
     * model; RPS are not added here.
     */
    public Double valorTotalFaturamentoAnexoIndustria(Date dataInicial, Date dataFinal, Empresa empresa) {
        return getValorNotasFiscaisProprias(dataInicial, dataFinal, empresa);
    }

    /**
     * Service revenue adds two sources over the same period: own invoices with a service document
     * model, and RPS.
     */
    public Double valorTotalFaturamentoAnexoServicos(Date dataInicial, Date dataFinal, Empresa empresa) {
        Double valor = getValorNotasFiscaisPropriasServico(dataInicial, dataFinal, empresa);
        // Both helpers use coalesce, so neither returns null and this unboxing addition cannot
        // fail on an empty period. With 1500.0 in invoices and no RPS the result is 1500.0 + 0.0 =
        // 1500.0.
        valor = valor + getValorRPS(dataInicial, dataFinal, empresa);
        return valor;
    }

    /**
     * Sums valorTotal of each fiscal book entry of the company's own invoices between the dates,
     * inclusive at both ends. It keeps only entries that are not cancelled, whose CFOP is flagged
     * as sales revenue and not as a sales return, and whose entradaSaidaNaturezaOp is 1. An
     * invoice with several book entries contributes each of them.
     */
    private Double getValorNotasFiscaisProprias(Date dataInicial, Date dataFinal, Empresa empresa) {
        Query q = query("select  coalesce(sum(lv.valorTotal), 0) from NotaFiscalPropria n  inner join n.livrosFiscais lv  where lv.dataLivro between :dataIn and :dataFim and lv.empresa = :empresa and lv.entradaSaidaNaturezaOp = :entSaida and lv.cancelado = :cancelado and lv.cfop.cfopDevolucaoVenda = :nao and lv.cfop.cfopReceitaVenda = :sim and n.modeloDocFiscal.modeloServico = :nao");

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        // The named flags are bound as shorts: sim is 1, and nao and cancelado are 0. The last
        // condition is modeloServico = nao, which is the only difference from the service variant
        // below.
        q.setShort("entSaida", (short) 1);
        q.setShort("cancelado", (short) 0);
        q.setShort("nao", (short) 0);
        q.setShort("sim", (short) 1);

        return (Double) q.uniqueResult();
    }

    /**
     * Uses the same filters as getValorNotasFiscaisProprias except that modeloServico must equal
     * sim, so the two sums split the same invoices by that flag without overlap.
     */
    private Double getValorNotasFiscaisPropriasServico(Date dataInicial, Date dataFinal, Empresa empresa) {
        Query q = query("select  coalesce(sum(lv.valorTotal), 0) from NotaFiscalPropria n  inner join n.livrosFiscais lv  where lv.dataLivro between :dataIn and :dataFim and lv.empresa = :empresa and lv.entradaSaidaNaturezaOp = :entSaida and lv.cancelado = :cancelado and lv.cfop.cfopDevolucaoVenda = :nao and lv.cfop.cfopReceitaVenda = :sim and n.modeloDocFiscal.modeloServico = :sim");

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        q.setShort("entSaida", (short) 1);
        q.setShort("cancelado", (short) 0);
        q.setShort("nao", (short) 0);
        q.setShort("sim", (short) 1);

        return (Double) q.uniqueResult();
    }

    /**
     * Sums valorLiquidoNfse of the company's RPS issued between the dates whose status is 1; RPS
     * with any other status are left out.
     */
    private Double getValorRPS(Date dataInicial, Date dataFinal, Empresa empresa) {
        Query q = query("select  coalesce(sum(lv.valorLiquidoNfse), 0) from Rps lv  where lv.dataEmissao between :dataIn and :dataFim and lv.empresa = :empresa and lv.status = :normal");
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        q.setShort("normal", (short) 1);

        return (Double) q.uniqueResult();
    }

    /**
     * Totals return entries read directly from LivroFiscal, with no invoice join, for the company
     * and period: entries not cancelled whose CFOP has cfopDevolucaoVenda set. Unlike the revenue
     * queries it accepts entradaSaidaNaturezaOp 2 or 0, so entries with value 1 never appear here,
     * and it does not check cfopReceitaVenda.
     */
    public Double valorTotalDevolucoesAnexoIndustria(Date dataInicial, Date dataFinal, Empresa empresa) {
        Query q = query("select  coalesce(sum(lv.valorTotal), 0) "
                + " from LivroFiscal lv"
                + " where lv.dataLivro between :dataIn and :dataFim and lv.empresa = :empresa and (lv.entradaSaidaNaturezaOp = :entSaida1 or lv.entradaSaidaNaturezaOp = :entSaida2) and lv.cancelado = :cancelado and lv.cfop.cfopDevolucaoVenda = :cfopDevolucaoVenda");

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        q.setShort("entSaida1", (short) 2);
        q.setShort("entSaida2", (short) 0);
        q.setShort("cancelado", (short) 0);
        q.setShort("cfopDevolucaoVenda", (short) 1);

        return (Double) q.uniqueResult();
    }

    /**
     * Reports whether the same company has any apuração whose period is strictly after vo's
     * period; vo itself, and any apuração of the same period, never count.
     */
    public boolean existeApuracoesPosteriores(ApuracaoSimplesNacional vo) {
        Query q = query("select a.identificador from ApuracaoSimplesNacional a where a.periodo > :periodo and a.empresa = :empresa");

        q.setDate("periodo", vo.getPeriodo());
        q.setEntity("empresa", vo.getEmpresa());
        // Limiting the query to one row lets uniqueResult read a single identifier even when many
        // later apurações exist; a null result means there are none.
        q.setMaxResults(1);

        Long id = (Long) q.uniqueResult();
        if (id != null) {
            return true;
        }
        return false;
    }

    /**
     * Finds the band of the annex whose range valorInicial..valorFinal contains valorAcumulado,
     * inclusive at both ends. With bands 0..180000 and 180000.01..360000, a value of 180000.0
     * selects the first band. Returns null when no band covers the value.
     */
    public TabelaSimplesNacional findAliquotaSimples(AnexoSimplesNacional anexo, Double valorAcumulado) {
        Query q = query("select distinct a from TabelaSimplesNacional a where a.valorInicial <= :valorAcumulado and a.valorFinal >= :valorAcumulado and a.anexoSimplesNacional = :anexo");
        q.setDouble("valorAcumulado", valorAcumulado);
        q.setEntity("anexo", anexo);
        return (TabelaSimplesNacional) q.uniqueResult();
    }
}
