/*
 * Spring service for EsocCadastroMedicoResponsavel entities that adds no behaviour of its own.
 * Every operation comes from ServiceGenericEntityImpl, bound to the
 * DaoEsocCadastroMedicoResponsavelImpl passed to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.esoccadastromedicoresponsavel;

import com.fenrevio.basementor.model.vo.EsocCadastroMedicoResponsavel;
import com.fenrevio.basementorservice.dao.impl.DaoEsocCadastroMedicoResponsavelImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocCadastroMedicoResponsavelImpl extends ServiceGenericEntityImpl<EsocCadastroMedicoResponsavel, Long, DaoEsocCadastroMedicoResponsavelImpl> {


    @Autowired
    public ServiceEsocCadastroMedicoResponsavelImpl(DaoEsocCadastroMedicoResponsavelImpl dao) {
        super(dao);
    }

}
