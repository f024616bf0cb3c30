/*
 * Spring service bean for CampanhaVendas entities keyed by Long ids. It adds nothing of its own,
 * so every operation comes from ServiceGenericEntityImpl working through the injected
 * DaoCampanhaVendasImpl.
 */
package com.fenrevio.basementorservice.service.impl.campanhavendas;

import com.fenrevio.basementor.model.vo.CampanhaVendas;
import com.fenrevio.basementorservice.dao.impl.DaoCampanhaVendasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCampanhaVendasImpl extends ServiceGenericEntityImpl<CampanhaVendas, Long, DaoCampanhaVendasImpl> {

    @Autowired
    public ServiceCampanhaVendasImpl(DaoCampanhaVendasImpl dao) {
        super(dao);
    }

}
