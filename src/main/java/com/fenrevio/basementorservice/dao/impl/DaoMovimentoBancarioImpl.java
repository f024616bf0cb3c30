/*
 * Reads and bulk-updates MovimentoBancario rows. It offers lookups by account and compensation
 * date, two period searches filtered by company group and by the absence of write-off and transfer
 * links, removal of links to an integration record, and a rewrite of the compensation date for a
 * cheque's movements. Lookups use Hibernate Criteria and HQL through the base helpers, while the
 * cheque update builds a JPA CriteriaUpdate and runs it on the entity manager.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Cheque;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaUpdate;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.Criteria;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoMovimentoBancarioImpl extends DaoGenericEntityImpl<MovimentoBancario, Long> {

    /**
     * Returns one account's movements whose dataCompensacao falls in the range, both ends
     * inclusive as with BETWEEN; no ordering is applied.
     */
    public List<MovimentoBancario> findPorDataAndContaValor(Date dataInicial, Date dataFinal, ContaValores contaValor) {
        return toList(restrictions(criteria(),
                eq("contaValor", contaValor),
                between("dataCompensacao", dataInicial, dataFinal)));

    }

    /**
     * A movement qualifies when its dataLancamento is in range, its company belongs to the group,
     * it has no grupoDeBaixaFormas and no transferenciaValor, it has a centroResultadoContFin, and
     * naoContabilizarMov is null or NAO. The left joins paired with is null checks keep rows that
     * lack those links. i.loteContabil is null holds both when no integration row exists and when
     * one exists without a lot.
     */
    public List<MovimentoBancario> findMovimentoPorPeriodo(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        String q
                = " select b"
                + " from MovimentoBancario b "
                + " left join IntegracaoMovBancarioMovimento i on b = i.movimentoBancario "
                + "left join b.grupoDeBaixaFormas baixas "
                + " left join b.transferenciaValor trans "
                + " left join b.centroResultadoContFin centroResultado "
                + " where b.dataLancamento between :dataInicial and :dataFinal "
                + " and i.loteContabil                         is null "
                + " and b.empresa.empresaDados.grupoEmpresa                 = :grupoEmpresa "
                + " and baixas                                 is null "
                + " and centroResultado                        is not null "
                + " and trans                                  is null "
                + " and (b.naoContabilizarMov is null or b.naoContabilizarMov = :nao)";
        // Binding NAO lets unflagged null rows pass but excludes any row whose naoContabilizarMov
        // holds another value.
        Query query = query(q);
        query.setParameter("dataInicial", dataInicial);
        query.setParameter("dataFinal", dataFinal);
        query.setParameter("grupoEmpresa", grupoEmpresa);
        query.setParameter("nao", EnumConstantsMentorSimNao.NAO.getValue());
        return query.getResultList();
    }

    /**
     * Applies the same filter as findMovimentoPorPeriodo without the integration join, so
     * movements already in a loteContabil are included. Ordering by identificador keeps page
     * boundaries stable between calls; for example, maxResults 100 and first 200 return the third
     * page of 100.
     */
    public List<MovimentoBancario> findMovimentoPeriodoPaginado(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, Integer maxResults, Integer first) {
        String q
                = "select b from MovimentoBancario b "
                + "left join b.grupoDeBaixaFormas bt "
                + " left join b.transferenciaValor trans "
                + " left join b.centroResultadoContFin centroResultado "
                + " where b.dataLancamento between :dataInicial and :dataFinal "
                + " and bt is null "
                + " and b.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and trans is null and centroResultado is not null and (b.naoContabilizarMov is null or b.naoContabilizarMov = :nao) "
                + " order by b.identificador ";
        Query query = query(q);
        query.setParameter("dataInicial", dataInicial);
        query.setParameter("dataFinal", dataFinal);
        query.setParameter("grupoEmpresa", grupoEmpresa);
        query.setParameter("nao", EnumConstantsMentorSimNao.NAO.getValue());
        // Both arguments are unboxed to int here, so a null maxResults or first throws
        // NullPointerException.
        query.setMaxResults(maxResults);
        query.setFirstResult(first);
        return query.getResultList();
    }

    /**
     * Clears the link on every movement that points to the same integration record as vo, not only
     * on vo. If vo has no link, the bound null makes the equality match nothing, so no row
     * changes.
     */
    public void deleteIntegracaoVincMovimentoBanc(MovimentoBancario vo) {
        String hql = "update MovimentoBancario m "
                + "set m.integracaoMovBancarioMovimento = null "
                + "where m.integracaoMovBancarioMovimento = :i";
        Query query = query(hql);
        query.setParameter("i", vo.getIntegracaoMovBancarioMovimento());
        query.executeUpdate();
    }

    /**
     * Sets dataCompensacao, in one statement, on every MovimentoBancario whose cheque equals the
     * given one; an unmatched cheque changes nothing.
     */
    public void updateMovimentoBancario(Cheque cheque, Date dataCompensacao) {
        CriteriaBuilder builder = criteriaBuilder(MovimentoBancario.class);
        CriteriaUpdate<MovimentoBancario> update = builder.createCriteriaUpdate(MovimentoBancario.class);
        List<Predicate> exps = new LinkedList<>();

        // The raw Root and the Expression cast let the string-named paths type-check without a
        // generated metamodel.
        Root fromMovimentoBancario = update.from(MovimentoBancario.class);
        update.set("dataCompensacao", dataCompensacao);

        exps.add(
                builder.equal(
                        (Expression) fromMovimentoBancario.get("cheque"),
                        cheque
                ));

        // The list holds a single equality predicate; toArray hands it to where as varargs.
        update.where(exps.toArray(new Predicate[]{}));

        // The update runs straight on the entity manager, so movements already loaded in the
        // persistence context keep their old dataCompensacao until refreshed.
        getEntityManager().createQuery(update)
                .executeUpdate();
    }

    /**
     * Unlike findPorDataAndContaValor, this method needs an exact compensation date rather than a
     * range, and it sorts the result by identificador.
     */
    public List<MovimentoBancario> finsMovimentosByDataCompAndConta(Date dataCompensacao, ContaValores conta) {
        Criteria c = criteria();
        c.add(eq("dataCompensacao", dataCompensacao));
        c.add(eq("contaValor", conta));
        order(c, "identificador");
        return c.list();
    }
}
