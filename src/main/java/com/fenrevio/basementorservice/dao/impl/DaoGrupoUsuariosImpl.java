/*
 * Repository for Grupo entities that adds three reads: a group's unblocked nodes through a JPQL
 * query, one group with its nodosGrupo collection through a Hibernate Criteria, and all groups
 * sorted by descricao through AuxCriteriaBuilder.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.NodoGrupo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.List;

import javax.persistence.Query;

import org.hibernate.FetchMode;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoGrupoUsuariosImpl extends DaoGenericEntityImpl<Grupo, Long> {

    public DaoGrupoUsuariosImpl() {
    }

    public List<NodoGrupo> getNodosGrupos(Grupo grupo) {
        // The inner fetch join loads each entry's nodo and drops entries with a blocked node. The
        // left join keeps entries that have no parent. Rows are ordered by parent identifier, then
        // by node description.
        Query c = query("select n from NodoGrupo n inner join fetch n.nodo nd left join fetch n.nodoGrupoPai np where n.grupo = :grupo and nd.bloqueado = 0 order by np.identificador,nd.descricao");
        c.setParameter("grupo", grupo);
        return c.getResultList();
    }

    public Grupo getGrupoAndNodos(Long idGrupoUsuario) {
        // FetchMode.JOIN loads the nodosGrupo collection in the same select; the result is null
        // when no group has that identifier.
        return (Grupo) getSession().createCriteria(getEntityClass())
                .setFetchMode("nodosGrupo", FetchMode.JOIN)
                .add(Restrictions.eq("identificador", idGrupoUsuario))
                .uniqueResult();
    }

    public List<Grupo> findAllOrderByDesc() {
        AuxCriteriaBuilder aux = queryBuilder();
        aux.orderAsc("descricao");
        return (List<Grupo>) aux.getResultEnt();
    }
}
