/*
 * Repository for StatusProjeto that lists active entries, those with ativo equal to 1, ordered by
 * descricao.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.StatusProjeto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoStatusProjetoImpl extends DaoGenericEntityImpl<StatusProjeto, Long> {

    public List<StatusProjeto> getStatusProjetoAtivos() {
        // The helpers nest inside out: restrictions builds the filter, order adds sorting, and
        // toList runs the query.
        return this.toList(
                this.order(
                        this.restrictions(
                                this.eq("ativo", (short) 1)), "descricao"));
    }
}
