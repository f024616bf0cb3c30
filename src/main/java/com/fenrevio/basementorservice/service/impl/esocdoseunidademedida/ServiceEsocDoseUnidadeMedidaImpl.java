/*
 * Exposes EsocDoseUnidadeMedida persistence as a Spring service, inheriting its operations from
 * ServiceGenericEntityImpl typed by this entity, a Long key and this DAO.
 */
package com.fenrevio.basementorservice.service.impl.esocdoseunidademedida;

import com.fenrevio.basementor.model.vo.EsocDoseUnidadeMedida;
import com.fenrevio.basementorservice.dao.impl.DaoEsocDoseUnidadeMedidaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocDoseUnidadeMedidaImpl extends ServiceGenericEntityImpl
        <EsocDoseUnidadeMedida, Long, DaoEsocDoseUnidadeMedidaImpl>{

    /**
     * Spring supplies the DAO through the constructor, and it goes straight to the superclass with
     * no other setup.
     */
    @Autowired
    public ServiceEsocDoseUnidadeMedidaImpl(DaoEsocDoseUnidadeMedidaImpl dao) {
        super(dao);
    }
}
