/*
 * Repository for Projeto entities that adds, to the generic operations inherited from
 * DaoGenericEntityImpl, a listing of one project's tasks as flat maps built with the
 * AuxCriteriaBuilder query helper.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Projeto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoProjetoImpl extends DaoGenericEntityImpl<Projeto, java.lang.Long> {

    public List<Map> getTarefas(Projeto projeto) {
        // A project whose identifier ToolMethods.isWithData rejects, such as one not yet stored,
        // gets a new empty list and no query is run.
        if (!ToolMethods.isWithData(projeto.getIdentificador())) {
            return new LinkedList();
        }
        AuxCriteriaBuilder builder = queryBuilder();
        Join jTarefas = builder.join("tarefas");
        // Both joins are LEFT, so tasks with no priority or no responsible participant still
        // appear in the result instead of being dropped.
        Join jPrioridade = jTarefas.join("prioridadeTarefa", JoinType.LEFT);
        Join jParticipanteResp = jTarefas.join("participanteResponsavel", JoinType.LEFT);
        builder.equal(jTarefas, "projeto", projeto);
        // Each pair reads one property from a join and stores it under the given F_ key, so each
        // result map carries these five values under these keys.
        builder.select(
                AuxCriteriaBuilder.pair(jTarefas, "identificador", "F_IDENTIFICADOR"),
                AuxCriteriaBuilder.pair(jTarefas, "dataInicial", "F_DATA_INICIAL"),
                AuxCriteriaBuilder.pair(jTarefas, "dataFinal", "F_DATA_FINAL"),
                AuxCriteriaBuilder.pair(jPrioridade, "identificador", "F_ID_PRIORIDADE"),
                AuxCriteriaBuilder.pair(jParticipanteResp, "identificador", "F_ID_PARTICIPANTE_RESPONSAVEL")
        );
        return builder.getResultMap();
    }
}
