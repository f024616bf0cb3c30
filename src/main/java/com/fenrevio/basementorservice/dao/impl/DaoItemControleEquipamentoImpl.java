/*
 * Builds JPA criteria queries over ItemControleEquipamento, joined through
 * controleEntregaEquipamento to colaborador. One query returns the items due on or before a date
 * for a colaborador and an empresa, keeping only items that no other item names as its
 * itemAnterior. The other filters by colaborador and by the id of a tipoOperacao enum value. Each
 * method creates its builder, root, joins and a list of predicates, hands the list to where as an
 * array, and runs the query through the entity manager.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.controleentregaequipamento.EnumConstControleEpiTipoOperacao;
import com.fenrevio.basementor.model.vo.ItemControleEquipamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemControleEquipamentoImpl extends DaoGenericEntityImpl<ItemControleEquipamento, java.lang.Long> {

    /**
     * Keeps items whose dataVencimento is less than or equal to dataEntrega, so an item due
     * exactly on dataEntrega is included. The predicates passed to where are combined as a
     * conjunction, so all of them must hold.
     */
    public List<ItemControleEquipamento> buscarEquipamentosVencidos(Long idColaborador, Long idEmpresaColaborador,
                                                                    Date dataEntrega) {

        CriteriaBuilder builder = criteriaBuilder(ItemControleEquipamento.class);
        CriteriaQuery crit = builder.createQuery();

        // Variavel de comparação do WHERE
        List<Predicate> exps = new LinkedList<Predicate>();

        // FROM's
        Root fromItemControleEquipamento = crit.from(ItemControleEquipamento.class);
        // These are inner joins, so an item lacking a controleEntregaEquipamento, colaborador or
        // empresa never appears in the result.
        Join jControleEntregaEquipamento = fromItemControleEquipamento.join("controleEntregaEquipamento", JoinType.INNER);
        Join jColaborador = jControleEntregaEquipamento.join("colaborador", JoinType.INNER);
        Join jEmpresa = jControleEntregaEquipamento.join("empresa", JoinType.INNER);

        // Select
        crit.select(fromItemControleEquipamento);

        // Preenche Condições
        exps.add(builder.equal((Expression<?>) jColaborador.get("identificador"), idColaborador));
        exps.add(builder.lessThanOrEqualTo((Expression) fromItemControleEquipamento.get("dataVencimento"), dataEntrega));
        exps.add(builder.equal((Expression<?>) jEmpresa.get("identificador"), idEmpresaColaborador));


        // Verifica a última versão do item (pras antigas não aparecerem)
        Subquery<ItemControleEquipamento> subquery = crit.subquery(ItemControleEquipamento.class);
        // The correlated subquery looks for any item whose itemAnterior is the outer item, meaning
        // the outer item has been superseded. Example: if item 7 has itemAnterior 5, then item 5
        // is excluded, and item 7 is kept unless some other item points at 7.
        List<Predicate> expsSub = new LinkedList<Predicate>();

        // FROM's Sub
        Root fromItemControleEquipamentoSub = subquery.from(ItemControleEquipamento.class);
        // The inner join on itemAnterior limits the subquery to items that have a predecessor,
        // since only those can mark an outer row as superseded.
        Join jItemControleEquipamentoAnteriorSub = fromItemControleEquipamentoSub.join("itemAnterior", JoinType.INNER);
        subquery.select(fromItemControleEquipamentoSub);

        // Preenche Condições
        expsSub.add(
                builder.equal((Expression<?>) jItemControleEquipamentoAnteriorSub.get("identificador"),
                        (Expression<?>) fromItemControleEquipamento.get("identificador"))
        );
        subquery.where(expsSub.toArray(new Predicate[]{}));
        // NOT EXISTS leaves only the newest item in each itemAnterior chain. The value the
        // subquery selects does not affect exists.
        exps.add(builder.not((Expression) builder.exists(subquery)));


        // Seta de volta a expressão na QUERY PRIMARIA
        crit.where(exps.toArray(new Predicate[]{}));
        // The CriteriaQuery is raw, so the list is unchecked. Selecting the root makes each
        // element an ItemControleEquipamento.
        return getEntityManager().createQuery(crit).getResultList();
    }

    /**
     * Busca os Itens de ControleEntregaEquipamento por Colaborador e TipoOperacao
     *
     * @param idColaborador
     * @param tipoOperacao
     * @return List<ItemControleEquipamento>
     */
    public List<ItemControleEquipamento> buscarEquipamentosPorColaboradorTipoOperacao(Long idColaborador,
                                                                                      EnumConstControleEpiTipoOperacao tipoOperacao) {
        try {
            CriteriaBuilder builder = criteriaBuilder(ItemControleEquipamento.class);
            CriteriaQuery crit = builder.createQuery();

            // Variavel de comparação do WHERE
            List<Predicate> exps = new LinkedList<Predicate>();

            // FROM's
            Root fromItemControleEquipamento = crit.from(ItemControleEquipamento.class);
            Join jControleEntregaEquipamento = fromItemControleEquipamento.join("controleEntregaEquipamento",
                    JoinType.INNER);
            // Unlike buscarEquipamentosVencidos, there is no empresa join here, so items from any
            // empresa match.
            Join jColaborador = jControleEntregaEquipamento.join("colaborador", JoinType.INNER);

            // Select
            crit.select(fromItemControleEquipamento);

            // Preenche Condições
            exps.add(builder.equal((Expression<?>) jColaborador.get("identificador"), idColaborador));

            // The tipoOperacao column is compared with tipoOperacao.getEnumId() rather than with
            // the enum constant itself.
            exps.add(builder.equal((Expression<?>) jControleEntregaEquipamento.get("tipoOperacao"), tipoOperacao.getEnumId()));

            // Seta de volta a expressão na QUERY PRIMARIA
            crit.where(exps.toArray(new Predicate[]{}));
            return getEntityManager().createQuery(crit).getResultList();
        } catch (Exception e) {
            // Any exception, including a null argument, is passed on to the caller, so a failure
            // is not mistaken for finding no matches.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            // Checked exceptions are wrapped in IllegalStateException with the original exception
            // as the cause, because the method declares no checked exceptions.
            throw new IllegalStateException(e);
        }
    }

}
