package com.fenrevio.basementorlogacoes.service.impl.logerror;

import com.fenrevio.basementorlogacoes.model.LogError;
import java.util.Date;
import java.util.List;

public class ServiceLogErrosImpl {

    public void deleteLogBeforeThan(Date date) {
        // DRAFT-BODY
    }

    public LogError get(Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public List<LogError> getLogs(Date date, Date date2, boolean booleanValue, Long longValue, boolean booleanValue2, Long longValue2) {
        // DRAFT-BODY
        return null;
    }

    public LogError saveOrUpdate(LogError logError) {
        // DRAFT-BODY
        return null;
    }
}
