/*
 * Generic entity service for bank reconciliation institution value parameters. The injected
 * constructor only passes its DAO to the base class, so every operation comes from that base.
 */
package com.fenrevio.basementorservice.service.impl.paramconciliacaoinstituicaovalores;

import com.fenrevio.basementor.model.vo.ParamConciliacaoBancInstituicaoValores;
import com.fenrevio.basementorservice.dao.impl.DaoParamConciliacaoBancInstituicaoValoresImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParamConciliacaoBancInstituicaoValoresImpl extends ServiceGenericEntityImpl<ParamConciliacaoBancInstituicaoValores, Long, DaoParamConciliacaoBancInstituicaoValoresImpl> {

    @Autowired
    public ServiceParamConciliacaoBancInstituicaoValoresImpl(DaoParamConciliacaoBancInstituicaoValoresImpl genericDao) {
        super(genericDao);
    }
}
