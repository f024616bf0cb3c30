/*
 * Looks up the generation formats stored for one BI and system type, and returns them converted to
 * whatever class the caller asks for.
 */
package com.fenrevio.basementorservice.service.impl.businessintelligenceformger;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceFormGer;
import com.fenrevio.basementorservice.dao.impl.DaoBusinessIntelligenceFormGerImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBusinessIntelligenceFormGerImpl extends ServiceGenericEntityImpl<BusinessIntelligenceFormGer, Long, DaoBusinessIntelligenceFormGerImpl> {

    @Autowired
    public ServiceBusinessIntelligenceFormGerImpl(DaoBusinessIntelligenceFormGerImpl dao) {
        super(dao);
    }

    /**
     * Fetches the matching BusinessIntelligenceFormGer rows from the DAO and passes them with
     * aClass to buildToDTO, so one query serves callers that need different DTO types.
     */
    public <T> List<T> getFormatosGeracao(Long idBI, EnumConstTipoSistema enumConstTipoSistema, Class<T> aClass) {
        List<BusinessIntelligenceFormGer> formatos = getDao().getFormatosGeracao(idBI, enumConstTipoSistema);
        return buildToDTO(formatos, aClass);
    }
}
