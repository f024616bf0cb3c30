/*
 * Lists every LogStatusProjeto attached to a given Projeto through one equality filter, in no
 * specified order.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LogStatusProjeto;
import com.fenrevio.basementor.model.vo.Projeto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLogStatusProjetoImpl extends DaoGenericEntityImpl<LogStatusProjeto, Long> {

    public List<LogStatusProjeto> getLogs(Projeto vo) {
        return toList(restrictions(eq("projeto", vo)));
    }
}
