/*
 * Serves reads of the version-1 action log through ServiceLogAcoes by passing each call unchanged
 * to DaoLogAcoesImpl, which the generic base receives in the constructor.
 */
package com.fenrevio.basementorlogacoes.service.impl.logacoes;

import com.fenrevio.basementorlogacoes.dao.DaoLogAcoesImpl;
import com.fenrevio.basementorlogacoes.model.Log;
import com.fenrevio.basementorlogacoes.service.interfaces.ServiceLogAcoes;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Reads the first version of the user action log.
 */
@Service
public class ServiceLogAcoesImpl extends ServiceGenericEntityImpl<Log, Long, DaoLogAcoesImpl> implements ServiceLogAcoes {

    @Autowired
    public ServiceLogAcoesImpl(DaoLogAcoesImpl dao) {
        // The third type argument makes getDao() typed as DaoLogAcoesImpl, so getLogs needs no
        // cast.
        super(dao);
    }

    @Override
    public List<Log> getLogs(boolean filtrarData, Date dataInicial, Date dataFinal, boolean filtrarUsuario, Long idUsuario,
                             boolean filtrarRegistro, Long idRegistro, String pathClass) {
        // All filter rules, such as trimming the class and binding the record id as text, belong
        // to the DAO.
        return getDao().getLogs(filtrarData, dataInicial, dataFinal, filtrarUsuario, idUsuario, filtrarRegistro, idRegistro, pathClass);
    }
}
