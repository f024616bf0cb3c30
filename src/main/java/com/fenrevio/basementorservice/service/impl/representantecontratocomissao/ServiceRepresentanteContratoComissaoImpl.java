/*
 * Spring service for RepresentanteContratoComissao entities keyed by Long. It adds no logic of its
 * own and hands the injected DAO to the generic entity service, which holds it for the inherited
 * operations.
 */
package com.fenrevio.basementorservice.service.impl.representantecontratocomissao;

import com.fenrevio.basementor.model.vo.RepresentanteContratoComissao;
import com.fenrevio.basementorservice.dao.impl.DaoRepresentanteContratoComissaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRepresentanteContratoComissaoImpl extends ServiceGenericEntityImpl<RepresentanteContratoComissao,Long, DaoRepresentanteContratoComissaoImpl>{

    @Autowired
    public ServiceRepresentanteContratoComissaoImpl(DaoRepresentanteContratoComissaoImpl genericDao) {
        super(genericDao);
    }

}
