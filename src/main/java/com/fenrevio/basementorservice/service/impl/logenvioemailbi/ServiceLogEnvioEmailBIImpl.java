/*
 * Reads and reschedules the log records of a BI email send: getLogsDTO has the DAO load the logs
 * for a send and converts them into DTOs, and reprogramarEnvio moves the send time of the latest
 * log.
 */
package com.fenrevio.basementorservice.service.impl.logenvioemailbi;

import com.fenrevio.basementor.model.vo.LogEnvioEmailBI;
import com.fenrevio.basementorservice.dao.impl.DaoLogEnvioEmailBIImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.logenvioemailbi.web.DTOLogEnvioEmailBI;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLogEnvioEmailBIImpl extends ServiceGenericEntityImpl<LogEnvioEmailBI, Long, DaoLogEnvioEmailBIImpl> {

    @Autowired
    public ServiceLogEnvioEmailBIImpl(DaoLogEnvioEmailBIImpl genericDao) {
        super(genericDao);
    }

    public List<DTOLogEnvioEmailBI> getLogsDTO(Long idEnvioBI) {
        List<LogEnvioEmailBI> logs = getDao().getLogsEnvioBI(idEnvioBI);
        return buildToDTO(logs, DTOLogEnvioEmailBI.class);
    }

    /**
     * novaDataEnvio is read as epoch milliseconds through new Date(long); when the send has no
     * last log, nothing is saved and the call returns quietly.
     */
    public void reprogramarEnvio(Long idEnvioBI, Long novaDataEnvio) {
        LogEnvioEmailBI log = getDao().getLast(idEnvioBI);
        if (log == null) {
            return;
        }

        log.setDataHoraEnvio(new Date(novaDataEnvio));

        saveOrUpdate(log);
    }
}
