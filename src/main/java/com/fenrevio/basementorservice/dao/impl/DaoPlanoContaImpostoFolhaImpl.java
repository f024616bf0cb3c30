/*
 * Finds payroll tax account mappings (PlanoContaImpostoFolha) linked to both a cost center and a
 * payroll calculation type through the itensCentroCusto and itensTipoFolha collections. Every
 * query inner-joins both collections, so a mapping with no items on either side is never returned.
 * A mapping appears once per matching pair of items, because no distinct is applied.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.PlanoContaImpostoFolha;
import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoPlanoContaImpostoFolhaImpl extends DaoGenericEntityImpl<PlanoContaImpostoFolha, Long> {

    /**
     * Compares the TipoCalculo entity itself with itemFolha.tipoFolha. A null centroCusto or
     * tipoCalculo turns into a comparison with null, which matches no rows.
     */
    public List<PlanoContaImpostoFolha> getPlanoContaImpostoIrrf(CentroCusto centroCusto, TipoCalculo tipoCalculo) {

        String hql
                = " select planoImposto  "
                + "from PlanoContaImpostoFolha planoImposto  "
                + "inner join planoImposto.itensCentroCusto item  "
                + "inner join planoImposto.itensTipoFolha itemFolha  "
                + "where  item.centroCusto = :centroCusto  "
                + "and  itemFolha.tipoFolha = :tipoCalculo ";

        Query q = query(hql);
        q.setParameter("centroCusto", centroCusto);
        q.setParameter("tipoCalculo", tipoCalculo);
        return q.list();
    }

    /**
     * Compares the tipoFolha attribute of the joined type with the payroll-calculation enum value
     * instead of an entity, so only the cost center comes from the caller.
     */
    public List<PlanoContaImpostoFolha> getPlanoContaImpostoProvisao(CentroCusto centroCusto) {

        String hql
                = " select planoConta  "
                + "from PlanoContaImpostoFolha planoConta  "
                + "inner join planoConta.itensCentroCusto item  "
                + "inner join planoConta.itensTipoFolha itemFolha  "
                + "where  item.centroCusto = :centroCusto  "
                + "and  itemFolha.tipoFolha.tipoFolha = :tipoCalculo ";

        Query q = query(hql);
        q.setParameter("centroCusto", centroCusto);
        q.setParameter("tipoCalculo", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue());
        return q.list();
    }

    /**
     * Runs the same query as getPlanoContaImpostoIrrf, so both return the same list for the same
     * arguments.
     */
    public List<PlanoContaImpostoFolha> getPlanoContaContabilInssEmpresa(CentroCusto centroCusto, TipoCalculo tipoCalculo) {

        String hql
                = " select planoConta  "
                + "from PlanoContaImpostoFolha planoConta  "
                + "inner join planoConta.itensCentroCusto item  "
                + "inner join planoConta.itensTipoFolha itemFolha  "
                + "where  item.centroCusto = :centroCusto  "
                + "and  itemFolha.tipoFolha = :tipoCalculo ";

        Query q = query(hql);
        q.setParameter("centroCusto", centroCusto);
        q.setParameter("tipoCalculo", tipoCalculo);
        return q.list();
    }

    /**
     * Runs the same cost-center and TipoCalculo query again and returns the raw list of matching
     * mappings.
     */
    public List<PlanoContaImpostoFolha> getPlanoContaImpostoPorCentroCusto(CentroCusto centroCusto, TipoCalculo tipoCalculo) {

        String hql
                = " select planoImposto  "
                + "from PlanoContaImpostoFolha planoImposto  "
                + "inner join planoImposto.itensCentroCusto item  "
                + "inner join planoImposto.itensTipoFolha itemFolha  "
                + "where  item.centroCusto = :centroCusto  "
                + "and  itemFolha.tipoFolha = :tipoCalculo ";

        Query q = query(hql);
        q.setParameter("centroCusto", centroCusto);
        q.setParameter("tipoCalculo", tipoCalculo);
        return q.list();
    }

}
