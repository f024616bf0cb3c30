/*
 * Gives ItemReinf4020NaoIdentificado the generic entity service operations keyed by Long.
 * Persistence goes through the DAO that Spring injects into the constructor and hands to the
 * superclass. It adds no behaviour of its own.
 */
package com.fenrevio.basementorservice.service.impl.itemreinf4020naoidentificado;

import com.fenrevio.basementor.model.vo.ItemReinf4020NaoIdentificado;
import com.fenrevio.basementorservice.dao.impl.DaoItemReinf4020NaoIdentificadoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemReinf4020NaoIdentificadoImpl extends ServiceGenericEntityImpl<ItemReinf4020NaoIdentificado, Long, DaoItemReinf4020NaoIdentificadoImpl> {

    @Autowired
    public ServiceItemReinf4020NaoIdentificadoImpl(DaoItemReinf4020NaoIdentificadoImpl dao) {
        super(dao);
    }
}
