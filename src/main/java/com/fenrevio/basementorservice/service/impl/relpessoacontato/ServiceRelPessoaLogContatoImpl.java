/*
 * Spring service for attendance log entries (RelPessoaContatoLog), built on the generic entity
 * service, with one helper that saves an old log and a new log together.
 */
package com.fenrevio.basementorservice.service.impl.relpessoacontato;

import com.fenrevio.basementor.model.vo.RelPessoaContatoLog;
import com.fenrevio.basementorservice.dao.impl.DaoRelPessoaContatoLogImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRelPessoaLogContatoImpl extends ServiceGenericEntityImpl<RelPessoaContatoLog, Long, DaoRelPessoaContatoLogImpl> {

    @Autowired
    public ServiceRelPessoaLogContatoImpl(DaoRelPessoaContatoLogImpl genericDao) {
        super(genericDao);
    }

    /**
     * Saves and flushes each non-null argument right away, the old log before the new one. A null
     * argument is skipped, so either log may be passed alone.
     */
    public void salvaLogs(RelPessoaContatoLog logAntigo, RelPessoaContatoLog logNovo) {
        if (logAntigo != null) this.saveOrUpdateFlush(logAntigo);
        if (logNovo != null) this.saveOrUpdateFlush(logNovo);
    }
}
