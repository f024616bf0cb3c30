/*
 * IdentificacaoAmbienteEsocial entities are served only through what ServiceGenericEntityImpl
 * provides. The constructor just hands the injected DAO to the base class.
 */
package com.fenrevio.basementorservice.service.impl.identificacaoambienteesocial;

import com.fenrevio.basementor.model.vo.IdentificacaoAmbienteEsocial;
import com.fenrevio.basementorservice.dao.impl.DaoIdentificacaoAmbienteEsocialImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIdentificacaoAmbienteEsocialImpl extends ServiceGenericEntityImpl<IdentificacaoAmbienteEsocial, Long, DaoIdentificacaoAmbienteEsocialImpl> {

    /**
     * Spring injects the DAO through this constructor.
     */
    @Autowired
    public ServiceIdentificacaoAmbienteEsocialImpl(DaoIdentificacaoAmbienteEsocialImpl dao) {
        super(dao);
    }

}
