/*
 * Spring service for PessoaIndentContAcesso entities keyed by Long that adds no methods of its
 * own. All its behaviour comes from ServiceGenericEntityImpl working over the injected
 * DaoPessoaIdentificacaoImpl.
 */
package com.fenrevio.basementorservice.service.impl.pessoaidentificacao;

import com.fenrevio.basementor.model.vo.PessoaIndentContAcesso;
import com.fenrevio.basementorservice.dao.impl.DaoPessoaIdentificacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServicePessoaIdentificacao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePessoaIdentificacaoImpl extends ServiceGenericEntityImpl<PessoaIndentContAcesso, Long, DaoPessoaIdentificacaoImpl>
        implements ServicePessoaIdentificacao {

    /**
     * Spring injects the DAO through this constructor, and the superclass keeps it for the
     * inherited operations.
     */
    @Autowired
    public ServicePessoaIdentificacaoImpl(DaoPessoaIdentificacaoImpl genericDao) {
        super(genericDao);
    }
}
