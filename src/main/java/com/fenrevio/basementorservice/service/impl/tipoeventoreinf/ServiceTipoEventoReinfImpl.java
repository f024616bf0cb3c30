/*
 * Spring service bean for TipoEventoReinf with no behaviour of its own. Every entity operation is
 * inherited from ServiceGenericEntityImpl and runs on the DaoTipoEventoReinfImpl given to the
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.tipoeventoreinf;

import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEventoReinfImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoEventoReinfImpl
        extends ServiceGenericEntityImpl<TipoEventoReinf, Long, DaoTipoEventoReinfImpl> {

    @Autowired
    public ServiceTipoEventoReinfImpl(DaoTipoEventoReinfImpl genericDao) {
        super(genericDao);
    }
}
