/*
 * Spring service for AtualizacaoFormLinProdItens entities keyed by Long. It adds no behaviour of
 * its own, so every read and write goes through the inherited ServiceGenericEntityImpl, which uses
 * the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.atualizacaoformlinproditens;

import com.fenrevio.basementor.model.vo.AtualizacaoFormLinProdItens;
import com.fenrevio.basementorservice.dao.impl.DaoAtualizacaoFormLinProdItensImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAtualizacaoFormLinProdItensImpl extends ServiceGenericEntityImpl<AtualizacaoFormLinProdItens, Long, DaoAtualizacaoFormLinProdItensImpl> {

    @Autowired
    public ServiceAtualizacaoFormLinProdItensImpl(DaoAtualizacaoFormLinProdItensImpl genericDao) {
        super(genericDao);
    }
}
