/*
 * Spring service implementing ServiceTipoAtendimentoContAcesso for TipoAtendimentoContAcesso
 * entities with Long ids. Because this concrete class declares no methods, every operation of that
 * interface must already be supplied by ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipoatendimentocontacesso;

import com.fenrevio.basementor.model.vo.TipoAtendimentoContAcesso;
import com.fenrevio.basementorservice.dao.impl.DaoTipoAtendimentoContAcessoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceTipoAtendimentoContAcesso;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoAtendimentoContAcessoImpl extends ServiceGenericEntityImpl<TipoAtendimentoContAcesso, Long, DaoTipoAtendimentoContAcessoImpl> implements ServiceTipoAtendimentoContAcesso {

    /**
     * The injected DAO bean goes straight to the base class, and that is the class's only setup.
     */
    @Autowired
    public ServiceTipoAtendimentoContAcessoImpl(DaoTipoAtendimentoContAcessoImpl genericDao) {
        super(genericDao);
    }

}
