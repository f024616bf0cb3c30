/*
 * Repository for e-mail log entries of person relationships that adds a lookup of entries sent
 * from a given date onward.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RelacionamentoPessoaAgEmailLog;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRelacionamentoPessoaAgEmailLogImpl extends DaoGenericEntityImpl<RelacionamentoPessoaAgEmailLog, Long> {

    /**
     * Returns the logs whose dataEnvio is greater than or equal to dataBase, so an entry sent
     * exactly at dataBase is included.
     */
    public List<RelacionamentoPessoaAgEmailLog> get(Date dataBase) {
        return toList(
                restrictions(
                        greatherEqual("dataEnvio", dataBase)
                )
        );
    }

}
