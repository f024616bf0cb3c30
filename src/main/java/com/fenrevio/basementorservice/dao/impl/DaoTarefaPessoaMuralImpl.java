/*
 * Lists the active murals a person can reach, either as a listed pessoa on a person-type mural or
 * through the given user group on a group-type mural.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.tarefas.EnumTabelaMuralTipoAcesso;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TarefaPessoaMural;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTarefaPessoaMuralImpl extends DaoGenericEntityImpl<TarefaPessoaMural, Long> {

    public List<TarefaPessoaMural> getMurais(Pessoa pessoa, Grupo grupo) {
        // distinct is needed because the left joins to the mural's persons and groups return one
        // row per joined pair, so a mural would otherwise repeat. A null pessoa or grupo matches
        // nothing in its branch, since the comparison uses =.
        String query = ""
                + "select distinct t from TarefaPessoaMural t\n"
                + "left join t.pessoas tp\n"
                + "left join t.grupoUsuarios tg\n"
                + "where\n"
                + "   ((t.tipoMural=:tipoMuralPessoa and tp.pessoa=:pessoa)\n"
                + "or (t.tipoMural=:tipoMuralGrupo and tg.grupoUsuarios=:grupo))\n"
                + "and t.status=:ativo\n";
        Query q = query(query);
        q.setParameter("pessoa", pessoa);
        q.setParameter("grupo", grupo);
        q.setParameter("ativo", (short) 1);
        q.setParameter("tipoMuralPessoa", EnumTabelaMuralTipoAcesso.MURAL_PESSOAS.getEnumId());
        q.setParameter("tipoMuralGrupo", EnumTabelaMuralTipoAcesso.MURAL_GRUPO_USUARIOS.getEnumId());
        return q.list();
    }
}
