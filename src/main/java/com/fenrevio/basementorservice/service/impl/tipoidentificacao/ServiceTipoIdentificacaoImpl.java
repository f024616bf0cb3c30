/*
 * Spring service implementing ServiceTipoIdentificacao for TipoIdentContAcesso entities with Long
 * ids. ServiceGenericEntityImpl provides every operation, since this concrete class declares none.
 */
package com.fenrevio.basementorservice.service.impl.tipoidentificacao;

import com.fenrevio.basementor.model.vo.TipoIdentContAcesso;
import com.fenrevio.basementorservice.dao.impl.DaoTipoIdentificacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceTipoIdentificacao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoIdentificacaoImpl extends ServiceGenericEntityImpl<TipoIdentContAcesso, Long, DaoTipoIdentificacaoImpl> implements ServiceTipoIdentificacao {

    /**
     * Spring injects the DAO here, and it is passed only to the base class.
     */
    @Autowired
    public ServiceTipoIdentificacaoImpl(DaoTipoIdentificacaoImpl genericDao) {
        super(genericDao);
    }

}
