/*
 * Service for ClassificacaoTributariaIS entities whose generic operations come from the entity
 * base class backed by the injected DAO. It adds one query that loads the active classifications
 * for an IS incidence id and maps them to whatever DTO type the caller asks for.
 */
package com.fenrevio.basementorservice.service.impl.classificacaotributariais;

import com.fenrevio.basementor.model.vo.ClassificacaoTributariaIS;
import com.fenrevio.basementorservice.dao.impl.DaoClassificacaoTributariaISImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings(value = "unchecked")
public class ServiceClassificacaoTributariaISImpl extends ServiceGenericEntityImpl<ClassificacaoTributariaIS, Long, DaoClassificacaoTributariaISImpl> {

    @Autowired
    public ServiceClassificacaoTributariaISImpl(DaoClassificacaoTributariaISImpl dao) {
        super(dao);
    }

    /**
     * The caller picks the result shape through dtoResult, so one DAO query serves several DTO
     * types; buildToDTO converts the entity list after the DAO returns it.
     */
    public <Z> List<Z> getClassificacoesAtivas(Class<Z> dtoResult, Long idIncidenciaIS) {
        List<ClassificacaoTributariaIS> incidencias = getDao().getClassificacoesAtivas(idIncidenciaIS);
        return buildToDTO(incidencias, dtoResult);
    }
}
