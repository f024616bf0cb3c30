/*
 * Spring service implementing ServiceTipoAtendTipoPessoaContAcesso for
 * TipoAtendTipoPessoaContAcesso entities with Long ids. It is concrete yet declares no methods, so
 * ServiceGenericEntityImpl supplies the whole interface.
 */
package com.fenrevio.basementorservice.service.impl.tipoatendtipopessoacontacesso;

import com.fenrevio.basementor.model.vo.TipoAtendTipoPessoaContAcesso;
import com.fenrevio.basementorservice.dao.impl.DaoTipoAtendTipoPessoaContAcessoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceTipoAtendTipoPessoaContAcesso;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoAtendTipoPessoaContAcessoImpl extends ServiceGenericEntityImpl<TipoAtendTipoPessoaContAcesso, Long, DaoTipoAtendTipoPessoaContAcessoImpl> implements ServiceTipoAtendTipoPessoaContAcesso {

    /**
     * Constructor injection: Spring provides the DAO, which is handed to super and kept nowhere
     * else here.
     */
    @Autowired
    public ServiceTipoAtendTipoPessoaContAcessoImpl(DaoTipoAtendTipoPessoaContAcessoImpl genericDao) {
        super(genericDao);
    }

}
