/*
 * Reads store-credit parameters. One query picks the credit item that applies to a client
 * classification and a company on a given emission date. The other fetches a company's parameter
 * header through the JPA Criteria API.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemParamCreditoLoja;
import com.fenrevio.basementor.model.vo.ParamCreditoLoja;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository
public class DaoParamCreditoLojaImpl extends DaoGenericEntityImpl<ParamCreditoLoja, Long> {

    /**
     * Items whose dataFinalCompra falls before dataEmissao are excluded and the rest are sorted by
     * dataFinalCompra ascending, so setMaxResults(1) yields the soonest-ending item still open:
     * with periods ending on day 20 and day 40 and emission on day 25, the day-40 item is
     * returned. Both arguments' identifiers are unboxed into setLong, so a null identifier throws.
     */
    public ItemParamCreditoLoja get(ClassificacaoClientes classificacao, Empresa empresa, Date dataEmissao) {
        String hql = " select distinct i from ItemParamCreditoLoja i "
                + "where i.classificacaoClientes.identificador = :idClassificacao "
                + "and i.paramCreditoLoja.empresa.identificador = :idEmpresa "
                + "and i.dataFinalCompra >= :dataEmissao order by i.dataFinalCompra ";

        return (ItemParamCreditoLoja) query(hql)
                .setLong("idClassificacao", classificacao.getIdentificador())
                .setLong("idEmpresa", empresa.getIdentificador())
                .setDate("dataEmissao", dataEmissao)
                .setMaxResults(1)
                .uniqueResult();
    }


    /**
     * setMaxResults(1) keeps getSingleResult from failing when a company has several parameter
     * rows; the row returned is then whichever one the database yields first.
     */
    public ParamCreditoLoja findByEmpresa(Long idEmpresa) {
        try {
            CriteriaBuilder builder = criteriaBuilder(ParamCreditoLoja.class);
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<>();
            Root fromParamCreditoLoja = crit.from(ParamCreditoLoja.class);
            Join jEmpresa = fromParamCreditoLoja.join("empresa", JoinType.INNER);

            crit.select(fromParamCreditoLoja);

            exps.add(builder.equal((Expression) jEmpresa.get("identificador"), idEmpresa));

            crit.where(exps.toArray(new Predicate[0]));
            return (ParamCreditoLoja) getEntityManager().createQuery(crit).setMaxResults(1).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

}
