/*
 * Spring service for TipoPessoaContAcesso entities that adds one list query,
 * getTiposPessoaSelecionaveis. That query is forwarded to DaoTipoPessoaContAcessoImpl, and all
 * other operations come from ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipopessoacontacesso;

import com.fenrevio.basementor.model.vo.TipoPessoaContAcesso;
import com.fenrevio.basementorservice.dao.impl.DaoTipoPessoaContAcessoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceTipoPessoaContAcesso;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoPessoaContAcessoImpl extends ServiceGenericEntityImpl<TipoPessoaContAcesso, Long, DaoTipoPessoaContAcessoImpl> implements ServiceTipoPessoaContAcesso {

    @Autowired
    public ServiceTipoPessoaContAcessoImpl(DaoTipoPessoaContAcessoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Passes no arguments and returns the DAO's list as is, so any filtering that decides which
     * types qualify is done in the DAO.
     */
    @Override
    public List<TipoPessoaContAcesso> getTiposPessoaSelecionaveis() {
        return getGenericDao().getTiposPessoaSelecionaveis();
    }

}
