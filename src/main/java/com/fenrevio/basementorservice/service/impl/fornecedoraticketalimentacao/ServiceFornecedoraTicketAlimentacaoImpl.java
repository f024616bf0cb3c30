/*
 * Spring service bean for FornecedoraTicketAlimentacao entities with Long ids. It declares no
 * methods of its own, so all behaviour is inherited from ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.fornecedoraticketalimentacao;

import com.fenrevio.basementor.model.vo.FornecedoraTicketAlimentacao;
import com.fenrevio.basementorservice.dao.impl.DaoFornecedoraTicketAlimentacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFornecedoraTicketAlimentacaoImpl extends ServiceGenericEntityImpl<FornecedoraTicketAlimentacao, Long, DaoFornecedoraTicketAlimentacaoImpl> {

    @Autowired
    public ServiceFornecedoraTicketAlimentacaoImpl(DaoFornecedoraTicketAlimentacaoImpl dao) {
        // The injected DAO is stored by the base class for the inherited operations.
        super(dao);
    }
}
