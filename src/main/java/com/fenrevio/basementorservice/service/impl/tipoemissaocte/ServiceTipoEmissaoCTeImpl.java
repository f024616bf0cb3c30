/*
 * Spring service bean for TipoEmissaoCTe with no methods of its own. Every entity operation comes
 * from ServiceGenericEntityImpl, working through the DaoTipoEmissaoCTeImpl that Spring injects
 * into the constructor.
 */
package com.fenrevio.basementorservice.service.impl.tipoemissaocte;

import com.fenrevio.basementor.model.vo.TipoEmissaoCTe;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEmissaoCTeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoEmissaoCTeImpl extends ServiceGenericEntityImpl<TipoEmissaoCTe, Long, DaoTipoEmissaoCTeImpl> {

    @Autowired
    public ServiceTipoEmissaoCTeImpl(DaoTipoEmissaoCTeImpl dao) {
        super(dao);
    }

}
