/*
 * Spring service for CadastroLinhaTransporte entities keyed by Long; all its behavior comes from
 * ServiceGenericEntityImpl, working over DaoCadastroLinhaTransporteImpl.
 */
package com.fenrevio.basementorservice.service.impl.cadastrolinhatransporte;

import com.fenrevio.basementor.model.vo.CadastroLinhaTransporte;
import com.fenrevio.basementorservice.dao.impl.DaoCadastroLinhaTransporteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCadastroLinhaTransporteImpl extends ServiceGenericEntityImpl<CadastroLinhaTransporte, Long, DaoCadastroLinhaTransporteImpl> {

    /**
     * Spring injects the DAO, which goes straight to the generic base constructor; this class
     * keeps no state of its own.
     */
    @Autowired
    public ServiceCadastroLinhaTransporteImpl(DaoCadastroLinhaTransporteImpl dao) {
        super(dao);
    }

}
