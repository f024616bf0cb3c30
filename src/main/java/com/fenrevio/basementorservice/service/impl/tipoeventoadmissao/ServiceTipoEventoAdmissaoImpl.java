/*
 * Spring service bean for TipoEventoAdmissao with no methods of its own. All entity operations
 * come from ServiceGenericEntityImpl, which works through the DaoTipoEventoAdmissaoImpl injected
 * into the constructor.
 */
package com.fenrevio.basementorservice.service.impl.tipoeventoadmissao;

import com.fenrevio.basementor.model.vo.TipoEventoAdmissao;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEventoAdmissaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoEventoAdmissaoImpl extends ServiceGenericEntityImpl<TipoEventoAdmissao, Long, DaoTipoEventoAdmissaoImpl> {

    @Autowired
    public ServiceTipoEventoAdmissaoImpl(DaoTipoEventoAdmissaoImpl dao) {
        super(dao);
    }

}
