/*
 * Spring service for EsocAtividadesPerigosasInsalubresEspeciais entities with no logic of its own;
 * the constructor hands the injected DAO to the generic entity service base, which supplies all
 * operations.
 */
package com.fenrevio.basementorservice.service.impl.esocatividadesperigosasinsalubresespeciais;

import com.fenrevio.basementor.model.vo.EsocAtividadesPerigosasInsalubresEspeciais;
import com.fenrevio.basementorservice.dao.impl.DaoEsocAtividadesPerigosasInsalubresEspeciaisImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocAtividadesPerigosasInsalubresEspeciaisImpl extends ServiceGenericEntityImpl<EsocAtividadesPerigosasInsalubresEspeciais, Long, DaoEsocAtividadesPerigosasInsalubresEspeciaisImpl> {

    @Autowired
    public ServiceEsocAtividadesPerigosasInsalubresEspeciaisImpl(DaoEsocAtividadesPerigosasInsalubresEspeciaisImpl dao) {
        super(dao);
    }

}
