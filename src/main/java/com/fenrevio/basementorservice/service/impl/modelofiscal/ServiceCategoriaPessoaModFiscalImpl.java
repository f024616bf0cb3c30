/*
 * Spring service for CategoriaPessoaModFiscal entities keyed by Long; it adds nothing to the
 * generic entity service and only passes its DAO up.
 */
package com.fenrevio.basementorservice.service.impl.modelofiscal;

import com.fenrevio.basementor.model.vo.CategoriaPessoaModFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoCategoriaPessoaModFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceCategoriaPessoaModFiscalImpl extends ServiceGenericEntityImpl<CategoriaPessoaModFiscal, Long, DaoCategoriaPessoaModFiscalImpl> {

    /**
     * This is the only constructor, so Spring injects the DAO here.
     */
    public ServiceCategoriaPessoaModFiscalImpl(DaoCategoriaPessoaModFiscalImpl repository) {
        super(repository);
    }
}
