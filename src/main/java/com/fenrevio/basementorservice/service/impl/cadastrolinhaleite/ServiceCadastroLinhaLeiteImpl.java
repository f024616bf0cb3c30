/*
 * Spring service for CadastroLinhaLeite entities keyed by Long. It adds nothing to the generic
 * entity service beyond injecting its DAO through the constructor, so all its behaviour comes from
 * the base class.
 */
package com.fenrevio.basementorservice.service.impl.cadastrolinhaleite;

import com.fenrevio.basementor.model.vo.CadastroLinhaLeite;
import com.fenrevio.basementorservice.dao.impl.DaoCadastroLinhaLeiteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCadastroLinhaLeiteImpl extends ServiceGenericEntityImpl<CadastroLinhaLeite, Long, DaoCadastroLinhaLeiteImpl> {

    @Autowired
    public ServiceCadastroLinhaLeiteImpl(DaoCadastroLinhaLeiteImpl dao) {
        super(dao);
    }

}
