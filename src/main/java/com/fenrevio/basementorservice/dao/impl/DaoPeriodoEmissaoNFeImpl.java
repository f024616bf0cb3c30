/*
 * Finds NFe emission periods for a company. Two lookups pick the period with the latest
 * dataInicial, optionally narrowed to one emission type code, and a third matches a sync serial.
 * The HQL queries go through the base class's query helper and bind the company as an entity
 * parameter.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PeriodoEmissaoNFe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoPeriodoEmissaoNFeImpl extends DaoGenericEntityImpl<PeriodoEmissaoNFe, Long> {

    public PeriodoEmissaoNFe findPeriodoEmissaoNFeAtivo(Empresa empresa){
        // The subquery finds the company's greatest dataInicial. If several periods share that
        // date, setMaxResults(1) keeps uniqueResult to one row, with no ordering deciding which.
        // The result is null when the company has no period.
        String query = "from PeriodoEmissaoNFe v where v.dataInicial=(select max(v1.dataInicial) from PeriodoEmissaoNFe v1 where v1.empresa=:empresa) and v.empresa=:empresa";
        Query q = query(query);
        q.setEntity("empresa", empresa);
        q.setMaxResults(1);
        return (PeriodoEmissaoNFe) q.uniqueResult();
    }

    public PeriodoEmissaoNFe getBySerialForSinc(String serialForSinc) {
        return toUnique(restrictions(eq("serialForSinc", serialForSinc)));
    }

    public PeriodoEmissaoNFe findPeriodoEmissaoNFeAtivoFromTipoEmissao(Empresa empresa, String codigoTipoEmissao){
        // The type code is filtered both inside the subquery and outside it, so this returns the
        // latest period of that type rather than the company's latest period overall. distinct
        // removes rows repeated by the join.
        String query = "select distinct v from PeriodoEmissaoNFe v "
                + " inner join v.tipoEmissaoNfe t "
                + " where v.dataInicial= "
                + " (select max(v1.dataInicial)"
                + "    from PeriodoEmissaoNFe v1"
                + "    inner join v1.tipoEmissaoNfe t1"
                + "    where v1.empresa=:empresa"
                + "    and t1.codigo = :codigo "
                + "  ) and v.empresa=:empresa and t.codigo = :codigo";
        Query q = query(query);
        q.setEntity("empresa", empresa);
        q.setString("codigo", codigoTipoEmissao);
        q.setMaxResults(1);
        return (PeriodoEmissaoNFe) q.uniqueResult();
    }
}
