/*
 * Spring service for TipoProducaoSped entities keyed by Long, built on ServiceGenericEntityImpl
 * with DaoTipoProducaoSpedImpl and exposed through the ServiceTipoProducaoSped interface. Its one
 * added lookup resolves a record from an EnumConstTipoProducaoSped constant.
 */
package com.fenrevio.basementorservice.service.impl.tipoproducaosped;

import com.fenrevio.basementor.constants.enums.tipoproducaosped.EnumConstTipoProducaoSped;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementorservice.dao.impl.DaoTipoProducaoSpedImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceTipoProducaoSped;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoProducaoSpedImpl extends ServiceGenericEntityImpl<TipoProducaoSped, Long, DaoTipoProducaoSpedImpl> implements ServiceTipoProducaoSped {

    @Autowired
    public ServiceTipoProducaoSpedImpl(DaoTipoProducaoSpedImpl genericDao) {
        super(genericDao);
    }

    /**
     * Delegates to the DAO's get for the enum type, with no check or conversion in between.
     */
    public TipoProducaoSped get(EnumConstTipoProducaoSped tipo) {
        return getGenericDao().get(tipo);
    }

}
