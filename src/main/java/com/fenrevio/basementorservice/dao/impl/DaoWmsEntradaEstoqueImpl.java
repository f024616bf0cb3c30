/*
 * Queries stock entries (WmsEntradaEstoque) of one Empresa: open entries are listed or counted, or
 * one entry is found by its source document. An entry counts as open when efetivarEntrada is null
 * or 0. getEntradasEmAberto states this condition as Criteria and countEntradasEmAberto states it
 * in HQL, so the list and the count only agree while both are kept identical.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.WmsEntradaEstoque;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoWmsEntradaEstoqueImpl extends DaoGenericEntityImpl<WmsEntradaEstoque, Long> {

    /**
     * The date range is applied only when ToolMethods.isAffirmative accepts filtrarData; otherwise
     * dataIn and dataFim are ignored and every open entry of the company is returned.
     */
    public List<WmsEntradaEstoque> getEntradasEmAberto(Short filtrarData, Date dataIn, Date dataFim, Empresa empresa) {
        Criteria c = criteria();
        if (ToolMethods.isAffirmative(filtrarData)) {
            c.add(between("dataEntrada", dataIn, dataFim));
        }
        c.add(eq("empresa", empresa));
        // Any efetivarEntrada value other than null or 0 marks the entry as effected and excludes
        // it.
        c.add(or(isNull("efetivarEntrada"), eq("efetivarEntrada", (short) 0)));
        return toList(c);
    }

    /**
     * Counts with the same open-entry condition as getEntradasEmAberto; the cast assumes
     * Hibernate's HQL count result is a Long.
     */
    public Long countEntradasEmAberto(Empresa empresa) {
        return (Long) getSession()
                .createQuery("select count(e) from WmsEntradaEstoque e where e.empresa = :empresa and (" +
                        "e.efetivarEntrada is null or e.efetivarEntrada = :nao)")
                .setParameter("empresa", empresa).setParameter("nao", (short) 0)
                .uniqueResult();
    }

    /**
     * Only the first id that is non-null and at least 0 is used, checked in the order of the
     * parameters; later ids are ignored. For example, if idNotaTerceiros is null and idNotaPropria
     * is 7, it joins notaFiscalPropria and filters identificador = 7. If every id is null or
     * negative, it returns null without querying.
     */
    public WmsEntradaEstoque getEntradaByDoc(Long idNotaTerceiros, Long idNotaPropria, Long idComunicadoProd,
                                             Long idImplantacaoSaldos, Long idTransferenciaEst, Empresa empresa) {
        Criteria c = criteria();
        if (TMethods.isNotNull(idNotaTerceiros) && (idNotaTerceiros >= 0)) {
            c.createAlias("notaFiscalTerceiros", "nft");
            c.add(eq("nft.identificador", idNotaTerceiros));
        } else if (TMethods.isNotNull(idNotaPropria) && (idNotaPropria >= 0)) {
            c.createAlias("notaFiscalPropria", "nfp");
            c.add(eq("nfp.identificador", idNotaPropria));
        } else if (TMethods.isNotNull(idComunicadoProd) && (idComunicadoProd >= 0)) {
            c.createAlias("comunicadoProducao", "cp");
            c.add(eq("cp.identificador", idComunicadoProd));
        } else if (TMethods.isNotNull(idImplantacaoSaldos) && (idImplantacaoSaldos >= 0)) {
            c.createAlias("implantacaoSaldos", "is");
            c.add(eq("is.identificador", idImplantacaoSaldos));
        } else if (TMethods.isNotNull(idTransferenciaEst) && (idTransferenciaEst >= 0)) {
            c.createAlias("transferenciaEstEntrada", "tee");
            c.add(eq("tee.identificador", idTransferenciaEst));
        } else {
            return null;
        }
        // The empresa restriction is added after whichever branch ran, so the document match is
        // always limited to that company.
        c.add(eq("empresa", empresa));
        return toUnique(c);
    }

}
