/*
 * Spring service for EsocSituacaoPessoaFisica records keyed by Long. It adds no logic to the
 * generic entity service it extends.
 */
package com.fenrevio.basementorservice.service.impl.esocsituacaopessoafisica;

import com.fenrevio.basementor.model.vo.EsocSituacaoPessoaFisica;
import com.fenrevio.basementorservice.dao.impl.DaoEsocSituacaoPessoaFisicaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocSituacaoPessoaFisicaImpl extends ServiceGenericEntityImpl<EsocSituacaoPessoaFisica, Long, DaoEsocSituacaoPessoaFisicaImpl> {

    /**
     * Constructor injection hands the matching DAO to the base class.
     */
    @Autowired
    public ServiceEsocSituacaoPessoaFisicaImpl(DaoEsocSituacaoPessoaFisicaImpl dao) {
        super(dao);
    }

}
