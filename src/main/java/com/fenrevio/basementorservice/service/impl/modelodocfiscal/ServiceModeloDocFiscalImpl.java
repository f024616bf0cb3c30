/*
 * Service for fiscal document models, which it looks up by code constant. A single-code lookup
 * returns null for a null code without a query. A multi-code lookup passes the codes directly to
 * the DAO.
 */
package com.fenrevio.basementorservice.service.impl.modelodocfiscal;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoModeloDocFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceModeloDocFiscal;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceModeloDocFiscalImpl extends ServiceGenericEntityImpl<ModeloDocFiscal, Long, DaoModeloDocFiscalImpl>
        implements ServiceModeloDocFiscal {

    @Autowired
    public ServiceModeloDocFiscalImpl(DaoModeloDocFiscalImpl genericDao) {
        super(genericDao);
    }

    /**
     * A null code returns null at once, so the DAO never runs a query with a null parameter.
     */
    @Override
    public ModeloDocFiscal findByCodigo(EnumConstantsModeloDocFiscal codigo) {
        if (codigo != null) {
            return this.getGenericDao().findByCodigo(codigo);
        }
        return null;
    }

    /**
     * The varargs array goes to the DAO unchanged, so calling with no arguments passes an empty
     * array and the DAO decides what that returns.
     */
    public List<ModeloDocFiscal> getModelosDocFiscal(EnumConstantsModeloDocFiscal... cod){
        return getDao().getModelosDocFiscal(cod);
    }

}
