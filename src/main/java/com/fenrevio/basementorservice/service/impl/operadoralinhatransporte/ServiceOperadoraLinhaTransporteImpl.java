/*
 * Service for OperadoraLinhaTransporte that adds no behavior of its own; everything it does comes
 * from ServiceGenericEntityImpl, working with the DaoOperadoraLinhaTransporteImpl passed to its
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.operadoralinhatransporte;

import com.fenrevio.basementor.model.vo.OperadoraLinhaTransporte;
import com.fenrevio.basementorservice.dao.impl.DaoOperadoraLinhaTransporteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOperadoraLinhaTransporteImpl extends ServiceGenericEntityImpl<OperadoraLinhaTransporte, Long, DaoOperadoraLinhaTransporteImpl> {

    @Autowired
    public ServiceOperadoraLinhaTransporteImpl(DaoOperadoraLinhaTransporteImpl dao) {
        super(dao);
    }

}
