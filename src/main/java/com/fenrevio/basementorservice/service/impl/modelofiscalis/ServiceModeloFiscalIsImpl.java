/*
 * Spring service for ModeloFiscalIs entities. Beyond the generic base behaviour, it offers one
 * query for the active models, converted to whatever DTO class the caller names.
 */
package com.fenrevio.basementorservice.service.impl.modelofiscalis;

import com.fenrevio.basementor.model.vo.ModeloFiscalIs;
import com.fenrevio.basementorservice.dao.impl.DaoModeloFiscalIsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalIsImpl extends ServiceGenericEntityImpl<ModeloFiscalIs, Long, DaoModeloFiscalIsImpl> {

    @Autowired
    public ServiceModeloFiscalIsImpl(DaoModeloFiscalIsImpl dao) {
        super(dao);
    }

    /**
     * Runs the DAO's getModelosAtivos query and maps the resulting entities with the inherited
     * buildToDTO, so each list element is of the caller's type Z.
     */
    public <Z> List<Z> getModelosAtivos(Class<Z> dtoResult) {
        List<ModeloFiscalIs> incidencias = getDao().getModelosAtivos();
        return buildToDTO(incidencias, dtoResult);
    }
}
