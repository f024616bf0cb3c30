/*
 * Repository for ConfiguracaoPainelBI that lists the panel configurations linked either to a given
 * Usuario directly or to a given Grupo, using the criteria builder returned by queryBuilder.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConfiguracaoPainelBI;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoConfiguracaoPainelBIImpl extends DaoGenericEntityImpl<ConfiguracaoPainelBI, Long> {

    public List<ConfiguracaoPainelBI> getConfiguracao(Usuario usuario, Grupo grupoUsuarios) {
        AuxCriteriaBuilder<ConfiguracaoPainelBI> builder = queryBuilder();
        // Left joins keep configurations that have no usuarios or no grupoUsuarios entries, so a
        // configuration matching only one branch of the or is still found.
        Join jUsuarios = builder.joinLeft("usuarios");
        Join jGrupoUsuarios = builder.joinLeft("grupoUsuarios");
        builder.or(
                builder.getEqual(jUsuarios, "usuario", usuario),
                builder.getEqual(jGrupoUsuarios, "grupoUsuarios", grupoUsuarios)
        );
        return builder.getResultEnt();
    }

}
