/*
 * Spring service for CentroAtendSubSetEmpresa entities. It exposes them under the
 * ServiceCentroAtendimento interface and adds nothing to what ServiceGenericEntityImpl gives over
 * DaoCentroAtendSubSetEmpresaImpl.
 */
package com.fenrevio.basementorservice.service.impl.centroatendimento;

import com.fenrevio.basementor.model.vo.CentroAtendSubSetEmpresa;
import com.fenrevio.basementorservice.dao.impl.DaoCentroAtendSubSetEmpresaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCentroAtendimento;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCentroAtendimentoSubSetEmpresaImpl extends ServiceGenericEntityImpl<CentroAtendSubSetEmpresa, Long, DaoCentroAtendSubSetEmpresaImpl> implements ServiceCentroAtendimento {


    /**
     * The only member defined here; it passes the injected DAO to the superclass.
     */
    @Autowired
    public ServiceCentroAtendimentoSubSetEmpresaImpl(DaoCentroAtendSubSetEmpresaImpl genericDao) {
        super(genericDao);
    }

}
