/*
 * Loads the TarefaPessoa tasks of one mural that a person may see. Access comes either from a
 * person-type mural that lists that pessoa or from a group-type mural that lists the given user
 * group. Both queries share this HQL access rule and the active-mural check; neither sorts its
 * results.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.tarefas.EnumTabelaMuralTipoAcesso;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TarefaPessoa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTarefaPessoaImpl extends DaoGenericEntityImpl<TarefaPessoa, Long> {

    /**
     * Each OR branch pairs a mural type with its own join, so a person mural is never matched
     * through a group or the reverse. A null pessoa or grupoUsuarios is compared with =, which
     * matches no row in SQL.
     */
    public List<TarefaPessoa> getTarefas(Long idMural, Pessoa pessoa, Grupo grupoUsuarios) {
        // With no distinct, the two left joins pair each listed person with each listed group, so
        // a task can be returned more than once.
        String query = "select t from TarefaPessoa t\n"
                + "inner join t.tarefaMural tm\n"
                + "left join tm.pessoas tp\n"
                + "left join tm.grupoUsuarios tg\n"
                + "where\n"
                + "   ((tm.tipoMural=:tipoPessoa and tp.pessoa=:pessoa)\n"
                + "or (tm.tipoMural=:tipoGrupo and tg.grupoUsuarios=:grupoUsuarios))\n"
                + "and tm.status=:ativo\n"
                + "and tm.identificador=:idMural\n";
        Query q = query(query);
        q.setParameter("pessoa", pessoa);
        q.setParameter("grupoUsuarios", grupoUsuarios);
        // The type codes from getEnumId must equal the values stored in tipoMural.
        q.setParameter("tipoGrupo", EnumTabelaMuralTipoAcesso.MURAL_GRUPO_USUARIOS.getEnumId());
        q.setParameter("tipoPessoa", EnumTabelaMuralTipoAcesso.MURAL_PESSOAS.getEnumId());
        q.setParameter("ativo", (short) 1);
        q.setParameter("idMural", idMural);
        return q.list();
    }

    /**
     * Applies the same mural access rules and mural identificador as getTarefas, and keeps only
     * the finished tasks (task status 1).
     */
    public List<TarefaPessoa> getTarefasFinalizadas(Long idMural, Pessoa pessoa, Grupo grupoUsuarios) {
        String query = "select t from TarefaPessoa t\n"
                + "inner join t.tarefaMural tm\n"
                + "left join tm.pessoas tp\n"
                + "left join tm.grupoUsuarios tg\n"
                + "where\n"
                + "   ((tm.tipoMural=:tipoPessoa and tp.pessoa=:pessoa)\n"
                + "or (tm.tipoMural=:tipoGrupo and tg.grupoUsuarios=:grupoUsuarios))\n"
                + "and tm.status=:ativo\n"
                + "and t.status=:finalizadas\n"
                + "and tm.identificador=:idMural\n";
        Query q = query(query);
        q.setParameter("pessoa", pessoa);
        q.setParameter("grupoUsuarios", grupoUsuarios);
        q.setParameter("ativo", (short) 1);
        q.setParameter("tipoGrupo", EnumTabelaMuralTipoAcesso.MURAL_GRUPO_USUARIOS.getEnumId());
        q.setParameter("tipoPessoa", EnumTabelaMuralTipoAcesso.MURAL_PESSOAS.getEnumId());
        // The same literal 1 is used here for the task's own status, separate from the mural
        // status bound to ativo.
        q.setParameter("finalizadas", (short) 1);
        q.setParameter("idMural", idMural);
        return q.list();
    }
}
