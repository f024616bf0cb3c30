/*
 * Lists SubprojetoTarefasStat rows whose ativo is 1, ordered by descricao, through the generic
 * DAO's restriction and ordering helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SubprojetoTarefasStat;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSubprojetoTarefasStatImpl extends DaoGenericEntityImpl<SubprojetoTarefasStat, Long>{

    public List<SubprojetoTarefasStat> getStatus() {
        return toList(order(restrictions(eq("ativo", (short) 1)), "descricao"));
    }

}
