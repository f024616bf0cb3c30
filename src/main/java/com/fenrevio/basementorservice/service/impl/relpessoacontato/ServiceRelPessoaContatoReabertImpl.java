/*
 * Spring service for reopening entries (RelPessoaContatoReabert) that adds no methods of its own;
 * its behaviour comes from ServiceGenericEntityImpl working over the DAO passed to the
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.relpessoacontato;

import com.fenrevio.basementor.model.vo.RelPessoaContatoReabert;
import com.fenrevio.basementorservice.dao.impl.DaoRelPessoaContatoReabertImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRelPessoaContatoReabertImpl extends ServiceGenericEntityImpl<RelPessoaContatoReabert, Long, DaoRelPessoaContatoReabertImpl> {

    @Autowired
    public ServiceRelPessoaContatoReabertImpl(DaoRelPessoaContatoReabertImpl genericDao) {
        super(genericDao);
    }

}
