/*
 * Selects the source records in a period for a company group that still lack a PIS/COFINS SPED
 * entry: third-party invoice items, own invoice items, title settlements and ledger entries. Each
 * method runs an HQL query that excludes records already entered, either through a left join kept
 * only where no LancamentoSpedPisCofins matches or through a not-exists subquery. Calling a method
 * again after entries are saved therefore returns only the remaining records. The first three
 * methods also require a flag enabling the F100 register or PIS/COFINS entries, bound as short 1.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LancamentoSpedPisCofins;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoLancamentoSpedPisCofinsImpl
        extends DaoGenericEntityImpl<LancamentoSpedPisCofins, Long> {

    public List<ItemNotaTerceiros> gerarLancOutrosCredF100Terc(Date dataIn, Date dataFinal, GrupoEmpresa grupo) {
        // Third-party items qualify when their fiscal model enables F100 generation and the
        // invoice entry date is in range. The condition l.identificador is null keeps only items
        // that no SPED entry references, and distinct removes duplicates the joins may produce.
        String query = "select distinct item from ItemNotaTerceiros item inner join item.modeloFiscal m inner join m.modeloFiscalPisCofins mp "
                + "inner join mp.modeloPisCofinsF100 mf100 inner join item.notaFiscalTerceiros n inner join n.empresa e "
                + "inner join e.empresaDados ed left join LancamentoSpedPisCofins l on (l.itemNotaOrigemTerc=item) where ed.grupoEmpresa=:grupoEmpresa "
                + "and n.dataEntrada between :dataIn and :dataFim and mf100.gerarRegF100=:sim and l.identificador is null";
        Query q = query(query);
        q.setEntity("grupoEmpresa", grupo);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFinal);
        q.setShort("sim", (short) 1);
        return q.list();
    }

    public List<ItemNotaFiscalPropria> gerarLancOutrosCredF100Prop(Date dataIn, Date dataFinal, GrupoEmpresa grupo) {
        // Own invoices are filtered on their issue date cast to a date, so the time of day is
        // ignored. Only status AUTORIZADA or AUTORIZADA_FORA_PRAZO counts, and the inner join on
        // naturezaOperacao also drops invoices without one.
        String query = "select distinct item from ItemNotaFiscalPropria item inner join item.modeloFiscal m inner join m.modeloFiscalPisCofins mp "
                + "inner join mp.modeloPisCofinsF100 mf100 inner join item.notaFiscalPropria n inner join n.naturezaOperacao nat inner join n.empresa e "
                + "inner join e.empresaDados ed left join LancamentoSpedPisCofins l on (l.itemNotaOrigemProp=item) where ed.grupoEmpresa=:grupoEmpresa "
                + "and cast(n.dataEmissaoNota as date) between :dataIn and :dataFim and mf100.gerarRegF100=:sim "
                + "and (n.status=:autorizada or n.status=:autorizadaFora) and l.identificador is null";
        Query q = query(query);
        q.setEntity("grupoEmpresa", grupo);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFinal);
        q.setShort("sim", (short) 1);
        q.setShort("autorizada", EnumConstNFeStatus.AUTORIZADA.getValue().shortValue());
        q.setShort("autorizadaFora", EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue().shortValue());
        return q.list();
    }

    public List<BaixaTitulo> gerarLancOutrosCredF100Baixas(Date dataIn, Date dataFinal, GrupoEmpresa grupo) {
        // Settlements are dated by their settlement group's liquidation date and qualify when the
        // title's document type enables PIS/COFINS entries. The left join on
        // baixa.lancamentoPisCofins with a null identifier keeps only settlements not yet linked.
        String query = "select distinct baixa from BaixaTitulo baixa "
                + "inner join baixa.grupoDeBaixaFormas gf "
                + "inner join gf.grupoDeBaixa g "
                + "inner join baixa.titulo t "
                + "left join baixa.lancamentoPisCofins l "
                + "inner join t.tipoDoc td "
                + "inner join t.empresa e "
                + "inner join e.empresaDados ed "
                + "where ed.grupoEmpresa=:grupoEmpresa "
                + "and cast(g.dataLiquidacao as date) between :dataIn and :dataFim "
                + "and td.gerarLancamentoPisCofins=:sim and l.identificador is null";
        Query q = query(query);
        q.setEntity("grupoEmpresa", grupo);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFinal);
        q.setShort("sim", (short) 1);
        return q.list();
    }

    public List<Lancamento> gerarLancOutrosCredF100Lanc(Date dataIn, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        // Unlike the other three, ledger entries need no flag: every entry of the group in the
        // date range is returned unless some LancamentoSpedPisCofins already references it.
        String query = "select distinct l  FROM Lancamento l where l.grupoEmpresa = :grupoEmpresa "
                + "and cast(l.dataLancamento as date) between :dataIn and :dataFim "
                + "and not exists (SELECT a.identificador FROM LancamentoSpedPisCofins a WHERE a.lancamento = l)";
        Query q = query(query);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFinal);
        return q.list();
    }
}
