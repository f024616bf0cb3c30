/*
 * Spring service for CategoriaPessoa that inherits its generic behaviour from
 * ServiceGenericEntityImpl and adds one lookup, which hands the given string to the DAO's
 * getCategoriaPessoaNome and returns the result unchanged.
 */
package com.fenrevio.basementorservice.service.impl.categoriapessoa;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementorservice.dao.impl.DaoCategoriaPessoaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceCategoriaPessoaImpl extends ServiceGenericEntityImpl<CategoriaPessoa, Long, DaoCategoriaPessoaImpl> {

    public ServiceCategoriaPessoaImpl(DaoCategoriaPessoaImpl repository) {
        super(repository);
    }

    public CategoriaPessoa getCategoriaPessoaNome(String categoriaPessoa) {
        return getDao().getCategoriaPessoaNome(categoriaPessoa);
    }
}
