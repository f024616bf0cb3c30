/*
 * Service for ModeloFiscalCbsIbs entities that sends data access to the injected DAO through the
 * generic base class. It adds a listing of active models converted to a DTO type the caller picks.
 * It blocks the three delete entry points it overrides.
 */
package com.fenrevio.basementorservice.service.impl.modelofiscalcbsibs;

import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.dao.impl.DaoModeloFiscalCbsIbsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalCbsIbsImpl extends ServiceGenericEntityImpl<ModeloFiscalCbsIbs, Long, DaoModeloFiscalCbsIbsImpl> {

    @Autowired
    public ServiceModeloFiscalCbsIbsImpl(DaoModeloFiscalCbsIbsImpl dao) {
        super(dao);
    }

    /**
     * Fetches the active models from the DAO, then maps the list with the inherited buildToDTO
     * into instances of dtoResult.
     */
    public <Z> List<Z> getModelosAtivos(Class<Z> dtoResult) {
        List<ModeloFiscalCbsIbs> incidencias = getDao().getModelosAtivos();
        return buildToDTO(incidencias, dtoResult);
    }

    @Override
    public boolean deleteOnly(ModeloFiscalCbsIbs entity) {
        // This and the other two delete overrides never delete and never return; each throws the
        // same coded exception.
        throw new ExceptionRuntimeBase("E.GEN.000029");
    }

    @Override
    public boolean delete(ModeloFiscalCbsIbs entity) {
        throw new ExceptionRuntimeBase("E.GEN.000029");
    }

    @Override
    public void deleteById(Long... ids) {
        throw new ExceptionRuntimeBase("E.GEN.000029");
    }

}
