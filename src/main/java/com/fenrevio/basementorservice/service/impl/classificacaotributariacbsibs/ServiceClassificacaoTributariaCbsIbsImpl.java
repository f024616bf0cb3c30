/*
 * Spring service bean for ClassificacaoTributariaCbsIbs entities that adds two lookups to the
 * generic base class. The first fetches the active classifications for an incidence id and
 * document type from the DAO, then converts them to a DTO class the caller chooses using the
 * inherited buildToDTO. The second finds a classification by its code.
 */
package com.fenrevio.basementorservice.service.impl.classificacaotributariacbsibs;

import com.fenrevio.basementor.constants.enums.paramtribcbsibs.EnumParamTribCbsIbsTipoDoc;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementorservice.dao.impl.DaoClassificacaoTributariaCbsIbsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceClassificacaoTributariaCbsIbsImpl extends ServiceGenericEntityImpl<ClassificacaoTributariaCbsIbs, Long, DaoClassificacaoTributariaCbsIbsImpl> {

    @Autowired
    public ServiceClassificacaoTributariaCbsIbsImpl(DaoClassificacaoTributariaCbsIbsImpl dao) {
        super(dao);
    }

    /**
     * The DAO does the filtering; this method only maps each entity to an instance of dtoResult.
     */
    public <Z> List<Z> getClassificacoesAtivas(Class<Z> dtoResult, Long idIncidenciaCbsIbs, EnumParamTribCbsIbsTipoDoc tipoDoc) {
        List<ClassificacaoTributariaCbsIbs> incidencias = getDao().getClassificacoesAtivas(idIncidenciaCbsIbs, tipoDoc);
        return buildToDTO(incidencias, dtoResult);
    }

    public ClassificacaoTributariaCbsIbs findByCodigo(String cClassTrib) {
        // When ToolMethods.isStrWithData rejects the code, null is returned without querying the
        // DAO, so callers must handle a null result.
        if (!ToolMethods.isStrWithData(cClassTrib)) {
            return null;
        }
        return getDao().findByCodigo(cClassTrib);
    }

}
