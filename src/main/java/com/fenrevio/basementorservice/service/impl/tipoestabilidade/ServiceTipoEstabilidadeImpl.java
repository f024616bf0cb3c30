/*
 * Spring service bean for TipoEstabilidade with no methods of its own. Its entity operations all
 * come from ServiceGenericEntityImpl, using the DaoTipoEstabilidadeImpl injected through the
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.tipoestabilidade;

import com.fenrevio.basementor.model.vo.TipoEstabilidade;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEstabilidadeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoEstabilidadeImpl extends ServiceGenericEntityImpl<TipoEstabilidade, Long, DaoTipoEstabilidadeImpl> {
    @Autowired
    public ServiceTipoEstabilidadeImpl(DaoTipoEstabilidadeImpl dao) {
        super(dao);
    }
}
