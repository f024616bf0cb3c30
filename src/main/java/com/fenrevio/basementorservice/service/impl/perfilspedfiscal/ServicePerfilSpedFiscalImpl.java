/*
 * Spring service bean for PerfilSpedFiscal entities with no logic of its own: all behaviour is
 * inherited from ServiceGenericEntityImpl, which works through the DaoPerfilSpedFiscalImpl passed
 * to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.perfilspedfiscal;

import com.fenrevio.basementor.model.vo.PerfilSpedFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoPerfilSpedFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePerfilSpedFiscalImpl extends ServiceGenericEntityImpl<PerfilSpedFiscal, Long, DaoPerfilSpedFiscalImpl> {

    @Autowired
    public ServicePerfilSpedFiscalImpl(DaoPerfilSpedFiscalImpl dao) {
        super(dao);
    }

}
