/*
 * Spring service for ReinfSituacaoPessoaJuridica entities that adds nothing to the generic entity
 * service. All its behaviour comes from the inherited methods working on the DAO injected through
 * the constructor.
 */
package com.fenrevio.basementorservice.service.impl.reinfsituacaopessoajuridica;

import com.fenrevio.basementor.model.vo.ReinfSituacaoPessoaJuridica;
import com.fenrevio.basementorservice.dao.impl.DaoReinfSituacaoPessoaJuridicaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceReinfSituacaoPessoaJuridicaImpl extends ServiceGenericEntityImpl<ReinfSituacaoPessoaJuridica, Long, DaoReinfSituacaoPessoaJuridicaImpl> {

    @Autowired
    public ServiceReinfSituacaoPessoaJuridicaImpl(DaoReinfSituacaoPessoaJuridicaImpl dao) {
        super(dao);
    }


}
