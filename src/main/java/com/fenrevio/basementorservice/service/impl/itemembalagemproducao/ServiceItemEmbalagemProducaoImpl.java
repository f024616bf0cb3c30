/*
 * Spring service for ItemEmbalagemProducao records that relies only on the inherited generic
 * entity handling.
 */
package com.fenrevio.basementorservice.service.impl.itemembalagemproducao;

import com.fenrevio.basementor.model.vo.ItemEmbalagemProducao;
import com.fenrevio.basementorservice.dao.impl.DaoItemEmbalagemProducaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceItemEmbalagemProducaoImpl extends ServiceGenericEntityImpl<ItemEmbalagemProducao, Long, DaoItemEmbalagemProducaoImpl> {

    public ServiceItemEmbalagemProducaoImpl(DaoItemEmbalagemProducaoImpl genericDao) {
        super(genericDao);
    }

}
