/*
 * Runs HQL aggregate reports over fiscal coupons, their items and their payments, each filtered by
 * an emission date, a fiscal printer and a cancelado flag of 0. The livro-fiscal summary groups
 * item totals by tax rates and tax references, then enriches each row with entities fetched
 * through five injected DAOs. The other reports pass their query to the inherited toHashList
 * helper or return a single Double total. The revenue methods take their date and printer from a
 * ReducaoZ and split payments by type code: one sums every type except code 8, and the other lists
 * only code 8 payments.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CupomFiscal;
import com.fenrevio.basementor.model.vo.ImpressoraFiscal;
import com.fenrevio.basementor.model.vo.ReducaoZ;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoCupomFiscal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCupomFiscalImpl extends DaoGenericEntityImpl<CupomFiscal, Long> implements DaoCupomFiscal {
    
    /**
     * These DAOs are used only by findResumoDadosLivroFiscal, to turn the grouped identifiers of
     * each summary row into the entities they reference.
     */
    @Autowired private DaoCfopImpl                  daoCfop;
    @Autowired private DaoIncidenciaIpiImpl         daoIncidenciaIpi;
    @Autowired private DaoIncidenciaIcmsImpl        daoIncidenciaIcms;
    @Autowired private DaoIncidenciaPisCofinsImpl   daoIncidenciaPisCofins;
    @Autowired private DaoTributacaoItemImpl        daoTributacaoItem;
    
    
    /**
     * Items of coupons emitted between the two dates on the given printer are summed per group. A
     * group is one combination of ICMS, PIS and COFINS rates, CFOP, ICMS, IPI and PIS/COFINS
     * incidence, and tributation type. For example, two uncancelled items that share all of these,
     * with bcICMS 10 and 15, become one row with BC_ICMS 25.
     */
    public List<Map<String, Object>> findResumoDadosLivroFiscal(Date dataInicial, Date dataFinal, ImpressoraFiscal impressoraFiscal) {
        Query q = query("select sum(i.bcICMS) as BC_ICMS, sum(i.bcISS) as BC_ISS, sum(i.vrICMS) as VALOR_ICMS, sum(i.valorFinal) as VALOR_TOTAL, "
                + " sum(i.vrPis) as VALOR_PIS, sum(i.vrCofins) as VALOR_COFINS, sum(i.bcPis) as BC_PIS, sum(i.bcCofins) as BC_COFINS, "
                + " i.cfop.identificador as ID_CFOP, i.incidenciaIcms.identificador as ID_INC_ICMS, i.incidenciaIpi.identificador as ID_INC_IPI, "
                + "i.tipoTributacaoItemCPFiscal.identificador as ID_TIPO_TRIBUTACAO, i.incidPisCofins.identificador as ID_INC_PIS_COFINS, "
                + "i.aliquotaICMS as ALIQUOTA_ICMS, i.aliqPis as ALIQUOTA_PIS, i.aliqCofins as ALIQUOTA_COFINS "
                + " from ItemCupomFiscal i "
                + " where i.cupomFiscal.cupom.dataEmissao between :dataIn and :dataFim "
                + " and i.cupomFiscal.cupom.impressoraFiscal = :impressora and i.cancelado = :itemCancelado and i.cupomFiscal.cancelado = :cupomCancelado"
                + " group by i.aliquotaICMS, i.cfop.identificador, i.incidenciaIcms.identificador, i.incidenciaIpi.identificador, "
                + "i.tipoTributacaoItemCPFiscal.identificador, i.incidPisCofins.identificador, i.aliqPis, i.aliqCofins");
        // setDate binds the bounds as SQL DATE values, so any time of day in the arguments is
        // dropped.
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("impressora", impressoraFiscal);
        // Both flags must be 0, so an item is counted only if neither it nor its coupon has a
        // non-zero cancelado.
        q.setShort("itemCancelado", (short) 0);
        q.setShort("cupomCancelado", (short) 0);
        // Each row becomes a map keyed by the select aliases, such as BC_ICMS or ID_CFOP, which
        // the loop below reads.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<Map<String, Object>> r = q.list();
        List<Map<String, Object>> result = new ArrayList<>();
        // Each grouped row is enriched in place with five looked-up entities, so a report with 10
        // groups makes 50 extra lookups. The maps added to result are the same objects the query
        // returned.
        for (Map<String, Object> o : r) {
            Map<String, Object> h = o;
            Long idTipoTributacao = ((Long) h.get("ID_TIPO_TRIBUTACAO"));
            Long idIncidenciaIpi = ((Long) h.get("ID_INC_IPI"));
            Long idIncidenciaIcms = ((Long) h.get("ID_INC_ICMS"));
            Long idIncidenciaPisCofins = ((Long) h.get("ID_INC_PIS_COFINS"));
            Long idCfop = ((Long) h.get("ID_CFOP"));
            // The tributation entry is resolved from the type id through a dedicated finder, while
            // the other four references use a plain get by identifier.
            h.put("TRIB_ITEM", daoTributacaoItem.findTributacaoItemPorTipoTributacao(idTipoTributacao));
            h.put("CFOP", daoCfop.get(idCfop));
            h.put("INCIDENCIA_IPI", daoIncidenciaIpi.get(idIncidenciaIpi));
            h.put("INCIDENCIA_ICMS", daoIncidenciaIcms.get(idIncidenciaIcms));
            h.put("INCIDENCIA_PIS_COFINS", daoIncidenciaPisCofins.get(idIncidenciaPisCofins));
            result.add(h);
        }
        return result;
    }
    
    /**
     * Sums the payment values for one Z reduction's date and printer, grouped by account plan and
     * payment type code, skipping cancelled coupons and type code 8. For example, payments of 30
     * and 20 with the same account and type form one row with VALOR 50.
     */
    public List<Map<String, Object>> getReceitaCuponsDinheiroDebitoCredito(ReducaoZ reducaoZ) {
        
        String sql = " select "
                + "     sum(p.valor) as VALOR, "
                + "    p.formasPagCupomFiscal.planoConta.identificador as PLANO_CONTA_DEB, "
                + "    p.formasPagCupomFiscal.tipoPagamento.codigo as TIPO_PAGAMENTO "
                + " from PagamentoCupomFiscal p where "
                + "         p.cupom.dataEmissao           = :dataEmissao "
                + "    and p.cupom.impressoraFiscal      = :impressora "
                + "     and p.cupom.cupomFiscal.cancelado = :cancelado "
                + "     and p.formasPagCupomFiscal.tipoPagamento.codigo <> :crediario "
                + "group by "
                + "     p.formasPagCupomFiscal.planoConta.identificador, "
                + "    p.formasPagCupomFiscal.tipoPagamento.codigo";
        
        Query q = query(sql);
        q.setDate("dataEmissao", reducaoZ.getDataEmissao());
        q.setEntity("impressora", reducaoZ.getImpressoraFiscal());
        q.setLong("cancelado", 0l);
        // Code 8 is bound as crediario and excluded here; getReceitaCuponsCrediario below selects
        // only that code.
        q.setLong("crediario", 8l);
        return toHashList(q);
    }
    
    /**
     * Totals valorTotal over the uncancelled coupons emitted on one date by one printer.
     */
    public Double getValorTotalVendas(Date dataEmissao, ImpressoraFiscal impressoraFiscal) {
        
        // coalesce turns the null sum of an empty match into 0, so a date with no coupons returns
        // 0 instead of null.
        String sql = " select coalesce(sum(cf.valorTotal),0) from CupomFiscal cf where "
                + "         cf.cupom.dataEmissao           = :dataEmissao "
                + "    and cf.cupom.impressoraFiscal      = :impressora "
                + "     and cf.cupom.cupomFiscal.cancelado = :cancelado ";
        
        Query q = query(sql);
        q.setDate("dataEmissao", dataEmissao);
        q.setEntity("impressora", impressoraFiscal);
        q.setLong("cancelado", 0l);
        
        return ((Double) q.uniqueResult());
    }
    
    /**
     * Sums payment values instead of coupon totals, under the same date, printer and cancelado
     * filter as getValorTotalVendas.
     */
    public Double getValorTotalPagamento(Date dataEmissao, ImpressoraFiscal impressoraFiscal) {
        
        // Through the inner joins, each payment of a coupon adds its own value, and a coupon with
        // no payments adds nothing. A coupon paid 40 in one form and 60 in another adds 100.
        String sql = " select coalesce(sum(p.valor),0) from CupomFiscal cf inner join cf.cupom c "
                + " inner join c.pagamentoCupomFiscal p where "
                + "         cf.cupom.dataEmissao           = :dataEmissao "
                + "    and cf.cupom.impressoraFiscal      = :impressora "
                + "     and cf.cupom.cupomFiscal.cancelado = :cancelado ";
        
        Query q = query(sql);
        q.setDate("dataEmissao", dataEmissao);
        q.setEntity("impressora", impressoraFiscal);
        q.setLong("cancelado", 0l);
        
        return ((Double) q.uniqueResult());
    }
    
    /**
     * Unlike the other revenue method, this one does not aggregate. It returns one row per code 8
     * payment, with its value, its account plan and the coupon's pessoa identificador.
     */
    public List<Map<String, Object>> getReceitaCuponsCrediario(ReducaoZ reducaoZ) {
        
        String sql = " select "
                + "     p.valor as VALOR, "
                + "    p.formasPagCupomFiscal.planoConta.identificador as PLANO_CONTA_DEB, "
                + "    cf.pessoa.identificador as ID_PESSOA "
                + " from CupomFiscal cf  inner join cf.cupom c inner join c.pagamentoCupomFiscal p where "
                + "         c.dataEmissao           = :dataEmissao "
                + "    and c.impressoraFiscal      = :impressora "
                + "     and c.cupomFiscal.cancelado = :cancelado "
                + "     and p.formasPagCupomFiscal.tipoPagamento.codigo = :crediario";
        
        Query q = query(sql);
        q.setDate("dataEmissao", reducaoZ.getDataEmissao());
        q.setEntity("impressora", reducaoZ.getImpressoraFiscal());
        q.setLong("cancelado", 0l);
        q.setLong("crediario", 8l);
        return toHashList(q);
    }
    
    /**
     * Sums item quantities per product and product account plan for one Z reduction, counting only
     * uncancelled items that belong to uncancelled coupons.
     */
    public List<Map<String, Object>> getDadosCustosCupons(ReducaoZ r) {
        String sql = " select distinct "
                + " i.produto.identificador as ID_PRODUTO, "
                + "i.produto.planoConta.identificador as PLANO_CONTA_PRODUTO, "
                + "sum(i.quantidadeTotal) as QTDE "
                + "from ItemCupomFiscal i "
                + "where      "
                + "i.cupomFiscal.cupom.dataMovimentacao = :dataEmissao and i.cancelado = :cancelado  and i.cupomFiscal.cancelado = :cancelado and i.cupomFiscal.cupom.impressoraFiscal.identificador = :idImpressora "
                + "group by "
                + " i.produto.identificador, "
                + " i.produto.planoConta.identificador";
        Query q = query(sql);
        // The reduction's emission date is compared with each coupon's dataMovimentacao.
        q.setDate("dataEmissao", r.getDataEmissao());
        // The printer is matched by identificador rather than as an entity, so the ReducaoZ must
        // carry a printer or this line throws a NullPointerException.
        q.setLong("idImpressora", r.getImpressoraFiscal().getIdentificador());
        // The single cancelado parameter feeds both the item flag and the coupon flag.
        q.setLong("cancelado", 0l);
        
        return toHashList(q);
    }
    
}
