/*
 * Service for QualificacaoPj entities, built on the generic entity service, adding a lookup by
 * codigo that reaches the DAO only for a usable code.
 */
package com.fenrevio.basementorservice.service.impl.qualificacaopj;

import com.fenrevio.basementor.model.vo.QualificacaoPj;
import com.fenrevio.basementorservice.dao.impl.DaoQualificacaoPjImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceQualificacaoPjImpl extends ServiceGenericEntityImpl<QualificacaoPj, Long, DaoQualificacaoPjImpl> {

    @Autowired
    public ServiceQualificacaoPjImpl(DaoQualificacaoPjImpl genericDao) {
        super(genericDao);
    }

    public QualificacaoPj findByCodigo(String codigo) {
        // When isStrWithData rejects codigo, null is returned without querying the DAO.
        if (!isStrWithData(codigo)) {
            return null;
        }
        return getGenericDao().findByCodigo(codigo);
    }

}
