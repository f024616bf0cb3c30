/*
 * Serves PessoaContAcesso access records: finds one by identification type and value or by its
 * Pessoa, both through the DAO, and before saving links every PessoaIndentContAcesso in a record
 * back to that record.
 */
package com.fenrevio.basementorservice.service.impl.pessoacontacesso;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PessoaContAcesso;
import com.fenrevio.basementor.model.vo.PessoaIndentContAcesso;
import com.fenrevio.basementor.model.vo.TipoIdentContAcesso;
import com.fenrevio.basementorservice.dao.impl.DaoPessoaContAcessoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServicePessoaContAcesso;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePessoaContAcessoImpl extends ServiceGenericEntityImpl<PessoaContAcesso, Long, DaoPessoaContAcessoImpl> implements ServicePessoaContAcesso {

    @Autowired
    public ServicePessoaContAcessoImpl(DaoPessoaContAcessoImpl genericDao) {
        super(genericDao);
    }

    @Override
    public PessoaContAcesso findPessoaByIdentificacao(TipoIdentContAcesso tipoIden, String identificacao) {
        return getGenericDao().findPessoaByIdentificacao(tipoIden, identificacao);
    }

    @Override
    public PessoaContAcesso get(Pessoa pessoa) {
        return getGenericDao().get(pessoa);
    }

    /**
     * Sets each identification's owner to the record being saved so the children point at their
     * parent, then returns the same instance. An empty list changes nothing, and a null list
     * throws NullPointerException in the loop.
     */
    @Override
    public PessoaContAcesso beforeSave(PessoaContAcesso aux) {
        for (PessoaIndentContAcesso id : aux.getIdentificacoes()) {
            id.setPessoa(aux);
        }
        return aux;
    }
}
