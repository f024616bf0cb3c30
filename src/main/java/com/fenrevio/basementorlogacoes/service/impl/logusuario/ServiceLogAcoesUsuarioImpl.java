package com.fenrevio.basementorlogacoes.service.impl.logusuario;

import com.fenrevio.basementorlogacoes.dto.DTOLogAcoesUsuarioStat;
import com.fenrevio.basementorlogacoes.model.LogAcoesUsuario;
import java.util.Date;
import java.util.List;

public class ServiceLogAcoesUsuarioImpl {

    public List<LogAcoesUsuario> getLogs(boolean booleanValue, Date date, Date date2, boolean booleanValue2, Long longValue, boolean booleanValue3, Long longValue2, String texto) {
        // DRAFT-BODY
        return null;
    }

    public List<DTOLogAcoesUsuarioStat> getStats(Short shortValue, Date date, Date date2, Short shortValue2, Long longValue, Short shortValue3, String texto) {
        // DRAFT-BODY
        return null;
    }

    public void saveOrUpdate(List<LogAcoesUsuario> list) {
        // DRAFT-BODY
    }
}
