/*
 * Queries ServicoRPS records by owning model, by service codes, by the contributor's internal code
 * or by linked product. It uses a JPA CriteriaQuery, Hibernate restrictions passed to toUnique,
 * and an HQL string. The code-based lookups pick the field to filter on from which given codes
 * ToolMethods.isStrWithData accepts.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ServicoRPS;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoServicoRPSImpl extends DaoGenericEntityImpl<ServicoRPS, Long> {

    /**
     * The inner join on modeloRPS keeps only services linked to a model and filters by that
     * model's identificador. No match gives an empty list.
     */
    public List<ServicoRPS> findServicosRpsFromModeloRPS(Long idModeloRps) {
        CriteriaBuilder builder = criteriaBuilder(ServicoRPS.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root fromServicoRPS = crit.from(ServicoRPS.class);
        Join jModeloRPS = fromServicoRPS.join("modeloRPS", JoinType.INNER);
        crit.select(fromServicoRPS);
        exps.add(builder.equal(jModeloRPS.get("identificador"), idModeloRps));
        crit.where(exps.toArray(new Predicate[0]));
        return getEntityManager().createQuery(crit).getResultList();
    }

    /**
     * The first code accepted decides the one field filtered, checked in the order auxiliary,
     * national, municipal. The municipal code is used when neither earlier code is accepted.
     */
    public ServicoRPS findServicoRpsByCodigoServico(String codigoAuxiliar, String codigoServicoNacional, String codigoTributacaoMunicipio) {
        if (ToolMethods.isStrWithData(codigoAuxiliar)) {
            return toUnique(restrictions(eq("codigoAuxiliarServico", codigoAuxiliar)));
        }
        if (ToolMethods.isStrWithData(codigoServicoNacional)) {
            return toUnique(restrictions(and(eq("codigoServicoNacional", codigoServicoNacional))));
        }
        return toUnique(restrictions(eq("codigoServicoMunicipio", codigoTributacaoMunicipio)));
    }

    /**
     * Without an accepted national code, only the municipal code is matched; otherwise both codes
     * must match.
     */
    public ServicoRPS findServicoRpsByCodigoServico(String codigoServicoNacional, String codigoTributacaoMunicipio) {
        if (!ToolMethods.isStrWithData(codigoServicoNacional)) {
            return toUnique(restrictions(eq("codigoServicoMunicipio", codigoTributacaoMunicipio)));
        }
        return toUnique(restrictions(and(eq("codigoServicoNacional", codigoServicoNacional), eq("codigoServicoMunicipio", codigoTributacaoMunicipio))));
    }

    public ServicoRPS findServicoRpsByCodigoServicoContribuinte(String servCIntContrib) {
        Criteria criteria = criteria();
        criteria.add(eq("codigoInternoServico", servCIntContrib));
        // Limits the fetch to one row, so several services sharing the code return one of them
        // instead of failing uniqueResult.
        criteria.setMaxResults(1);
        return (ServicoRPS) criteria.uniqueResult();
    }

    /**
     * Matches the product id through produtoFaturamentoRPS. With no ordering, several matches
     * yield any one of them, and no match yields null.
     */
    public ServicoRPS findServicosRpsFromProduto(Long idProduto) {
        return (ServicoRPS) query("SELECT s FROM ServicoRPS s INNER JOIN s.produtoFaturamentoRPS p WHERE p.produto.identificador = :idProduto")
                .setParameter("idProduto", idProduto)
                .setMaxResults(1)
                .uniqueResult();
    }

    /**
     * Lookup on the national service code alone, with no fallback to the municipal code.
     */
    public ServicoRPS findServicoRpsByCodigoServicoNac(String servCServCTribNac) {
        return toUnique(restrictions(eq("codigoServicoNacional", servCServCTribNac)));
    }

    public ServicoRPS findServicoRpsByCodigoServicoMun(String servCServCTribMun) {
        return toUnique(restrictions(eq("codigoServicoMunicipio", servCServCTribMun)));
    }
}
