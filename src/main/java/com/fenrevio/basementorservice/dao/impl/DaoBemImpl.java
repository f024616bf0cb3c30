/*
 * Reads depreciation data for one asset, given by its identificador. It returns the DepreciacaoBem
 * records reached through the asset's depreciation types, and the depreciation accumulated up to a
 * date through ItemCiapDepreciacaoBaixaBem items.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Bem;
import com.fenrevio.basementor.model.vo.DepreciacaoBem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoBemImpl extends DaoGenericEntityImpl<Bem, Long> {

    public List<DepreciacaoBem> getApuracoes(Long identificadorBem) {
        // distinct keeps each record once, whatever path through bemTipoDepreciacao reaches it.
        Query query = query(" select distinct(db) from DepreciacaoBem db "
                + "   inner join db.bemTipoDepreciacao.bem b "
                + "    where b.identificador=:idBem");
        query.setParameter("idBem", identificadorBem);
        return query.list();
    }

    /**
     * Sums valorDepreciacao over the asset's items that have a CIAP depreciation with a period on
     * or before periodo, or an asset write-off dated on or before it. The two left joins keep
     * items that have only one of these links. COALESCE returns 0 instead of null when no item
     * matches.
     */
    public Double getDepreciacaoAcumulada(Long identificadorBem, Date periodo) {
        Query query = query(" select  COALESCE(sum(depBem.valorDepreciacao),0) as depAcumulada "
                + "          from ItemCiapDepreciacaoBaixaBem          item "
                + "       inner join item.depreciacaoBem            depBem "
                + "     inner join depBem.bemTipoDepreciacao      bemTipDep "
                + "  inner join bemTipDep.tipoDepreciacao      tipoDep "
                + "    inner join bemTipDep.bem                  bem "
                + "        left join item.depreciacaoCiap            dep "
                + "         left join item.baixaBem                   baixa "
                + " where                                                     bem.identificador     = :idBem "
                + "                   and ((dep is not null and dep.periodo <= :dataFinalPeriodo)  or (baixa is not null and baixa.dataBaixa <= :dataFinalPeriodo))");
        query.setParameter("idBem", identificadorBem);
        query.setParameter("dataFinalPeriodo", periodo);
        return (Double) query.uniqueResult();
    }

}
