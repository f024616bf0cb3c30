/*
 * Spring service for UnidadeMedida entities that reuses the generic entity operations with
 * DaoUnidadeMedidaImpl and adds a lookup by sigla.
 */
package com.fenrevio.basementorservice.service.impl.unidademedida;

import com.fenrevio.basementor.model.vo.UnidadeMedida;
import com.fenrevio.basementorservice.dao.impl.DaoUnidadeMedidaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceUnidadeMedidaImpl extends ServiceGenericEntityImpl<UnidadeMedida, Long, DaoUnidadeMedidaImpl> {

    @Autowired
    public ServiceUnidadeMedidaImpl(DaoUnidadeMedidaImpl genericDao) {
        super(genericDao);
    }

    /**
     * Reaches the DAO through the inherited genericDao field, calls its single-String get and
     * returns the result as is.
     */
    public UnidadeMedida getBySigla(String sigla) {
        return genericDao.get(sigla);
    }

}
