/*
 * Spring service for EmailPessoa entities that inherits generic CRUD over DaoEmailPessoaImpl and
 * adds one DAO lookup for a person's first email.
 */
package com.fenrevio.basementorservice.service.impl.pessoa;

import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementorservice.dao.impl.DaoEmailPessoaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceEmailPessoaImpl extends ServiceGenericEntityImpl<EmailPessoa, Long, DaoEmailPessoaImpl> {

    public ServiceEmailPessoaImpl(DaoEmailPessoaImpl genericDao) {
        super(genericDao);
    }

    public EmailPessoa findFirstEmailPessoaByPessoa(Long idPessoa) {
        return getGenericDao().findFirstEmailPessoaByPessoa(idPessoa);
    }

}
