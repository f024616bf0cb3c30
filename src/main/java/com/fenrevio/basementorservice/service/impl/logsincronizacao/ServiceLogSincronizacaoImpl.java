/*
 * Spring service that looks up synchronization log entries for a third-party service constant,
 * optionally narrowed by a key. Both lookups pass their arguments unchanged to the injected DAO,
 * and the generic entity operations come from the inherited base service.
 */
package com.fenrevio.basementorservice.service.impl.logsincronizacao;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.LogSincronizacao;
import com.fenrevio.basementorservice.dao.impl.DaoLogSincronizacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLogSincronizacaoImpl extends ServiceGenericEntityImpl<LogSincronizacao, Long, DaoLogSincronizacaoImpl> {

    @Autowired
    public ServiceLogSincronizacaoImpl(DaoLogSincronizacaoImpl dao) {
        super(dao);
    }

    /**
     * Returns whatever the DAO's getUltimoLog yields for this constant. Which row counts as the
     * result is decided by the DAO query, not here.
     */
    public LogSincronizacao getUltimoLog(EnumConstConfigServicosTerceiros servico) {
        return getDao().getUltimoLog(servico);
    }

    public LogSincronizacao getUltimoLog(EnumConstConfigServicosTerceiros servico, String chave) {
        return getDao().getUltimoLog(servico, chave);
    }
}
