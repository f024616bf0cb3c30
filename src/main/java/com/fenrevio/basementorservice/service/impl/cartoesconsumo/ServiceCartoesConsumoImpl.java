/*
 * Spring service for CartoesConsumo: it inherits the generic entity operations through
 * DaoCartoesConsumoImpl and adds one lookup of a consumption card by its card number.
 */
package com.fenrevio.basementorservice.service.impl.cartoesconsumo;

import com.fenrevio.basementor.model.vo.CartoesConsumo;
import com.fenrevio.basementorservice.dao.impl.DaoCartoesConsumoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCartoesConsumo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCartoesConsumoImpl extends ServiceGenericEntityImpl<CartoesConsumo, Long, DaoCartoesConsumoImpl> implements ServiceCartoesConsumo {

    @Autowired
    public ServiceCartoesConsumoImpl(DaoCartoesConsumoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns the DAO's result for the card number as it is, with no checks or changes.
     */
    @Override
    public CartoesConsumo findByNrCartao(String nrCartao) {
        return getGenericDao().findByNrCartao(nrCartao);
    }
}
