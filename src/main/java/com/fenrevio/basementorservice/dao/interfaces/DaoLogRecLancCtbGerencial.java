/*
 * LogRecLancCtbGerencial data access keyed by Long, adding a single-result lookup by an initial
 * Date and an Empresa.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LogRecLancCtbGerencial;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;

public interface DaoLogRecLancCtbGerencial extends DAOGenericEntity<LogRecLancCtbGerencial, Long> {

    public LogRecLancCtbGerencial findLog(Date dataInicial, Empresa empresa);

}
