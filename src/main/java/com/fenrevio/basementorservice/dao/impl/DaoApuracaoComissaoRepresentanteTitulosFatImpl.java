package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ApuracaoComissaoRepresentanteTitulosFat;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository
public class DaoApuracaoComissaoRepresentanteTitulosFatImpl extends DaoGenericEntityImpl<ApuracaoComissaoRepresentanteTitulosFat, Long> {

    /**
     * Returns the commission entries whose tituloRepresentante points at the titulo with this
     * identifier. Entries with no tituloRepresentante or titulo are left out by the inner joins.
     * Any exception is rethrown unchecked, so a failed query is not mistaken for one with no matches.
     */
    public List<ApuracaoComissaoRepresentanteTitulosFat> findApuracaoComissaoRepresentanteTitulosFatByTitulo(Long idTitulo) {
        try {
            CriteriaBuilder builder = criteriaBuilder(ApuracaoComissaoRepresentanteTitulosFat.class);
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<Predicate>();

            Root fromBaixaTitulo = crit.from(ApuracaoComissaoRepresentanteTitulosFat.class);
            Join jTituloRepresentante = fromBaixaTitulo.join("tituloRepresentante", JoinType.INNER);
            Join jTitulo = jTituloRepresentante.join("titulo", JoinType.INNER);

            crit.select(fromBaixaTitulo);

            exps.add(builder.equal((Expression) jTitulo.get("identificador"), idTitulo));
            crit.where(exps.toArray(new Predicate[]{}));

            return getEntityManager().createQuery(crit).getResultList();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
