package com.fenrevio.basementorservice.service.impl.classeenquadramentoipi;

import com.fenrevio.basementor.model.vo.ClasseEnquadramentoIPI;
import com.fenrevio.basementorservice.dao.impl.DaoClasseEnquadramentoIPIImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for the IPI framing classes, with a lookup by code.
 */
@Service
public class ServiceClasseEnquadramentoIPIImpl extends ServiceGenericEntityImpl<ClasseEnquadramentoIPI, Long, DaoClasseEnquadramentoIPIImpl> {

    @Autowired
    public ServiceClasseEnquadramentoIPIImpl(DaoClasseEnquadramentoIPIImpl dao) {
        super(dao);
    }

    /**
     * The class whose codigo equals the given code, or null when there is none.
     */
    public ClasseEnquadramentoIPI findByCodigo(String codigo) {
        return getDao().findByCodigo(codigo);
    }
}
