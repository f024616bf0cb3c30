package com.fenrevio.basementorlogacoes.service.interfaces;

import com.fenrevio.basementorlogacoes.model.Log;
import java.util.Date;
import java.util.List;

public interface ServiceLogAcoes {

    List<Log> getLogs(boolean booleanValue, Date date, Date date2, boolean booleanValue2, Long longValue, boolean booleanValue3, Long longValue2, String texto);
}
