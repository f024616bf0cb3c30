/*
 * Fetches the LogRecLancCtbGerencial recorded for one company on an exact dataCadastro.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LogRecLancCtbGerencial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLogRecLancCtbGerencialImpl extends DaoGenericEntityImpl<LogRecLancCtbGerencial, Long> {

    /**
     * Passes a fresh criteria() to restrictions explicitly; both filters test equality, so
     * dataCadatro must match the stored value exactly.
     */
    public LogRecLancCtbGerencial findLog(Date dataCadatro, Empresa empresa) {
        return toUnique(restrictions(
                criteria(),
                eq("empresa", empresa),
                eq("dataCadastro", dataCadatro)
        ));
    }
}
