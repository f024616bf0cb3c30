/*
 * Repository for RegrasCrudAvancadas that lists the rules flagged as active.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RegrasCrudAvancadas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRegrasCrudAvancadasImpl extends DaoGenericEntityImpl<RegrasCrudAvancadas, Long> {

    /**
     * Matches ativo against 1, and the cast binds a Short rather than an Integer.
     */
    public List<RegrasCrudAvancadas> getRegrasAtivas() {
        return toList(restrictions(
                eq("ativo", (short) 1)
        ));
    }
}
