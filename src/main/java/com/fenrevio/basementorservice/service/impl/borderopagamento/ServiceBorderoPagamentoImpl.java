/*
 * Spring service for BorderoPagamento that adds two title-based queries to the generic entity
 * service, both passed unchanged to the base class's DAO.
 */
package com.fenrevio.basementorservice.service.impl.borderopagamento;

import com.fenrevio.basementor.model.vo.BorderoPagamento;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.impl.DaoBorderoPagamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBorderoPagamentoImpl extends ServiceGenericEntityImpl<BorderoPagamento, Long, DaoBorderoPagamentoImpl> {

    @Autowired
    public ServiceBorderoPagamentoImpl(DaoBorderoPagamentoImpl dao) {
        super(dao);
    }

    /**
     * Returns a single BorderoPagamento for the title, as chosen by the DAO query.
     */
    public BorderoPagamento findBorderoTitulo(Titulo titulo) {
        return getGenericDao().findBorderoTitulo(titulo);
    }

    /**
     * Returns every BorderoPagamento the DAO finds for the same title, as a list.
     */
    public List<BorderoPagamento> findBorderoTitulosByTitulo(Titulo titulo) {
        return getGenericDao().findBorderoTitulosByTitulo(titulo);
    }
}
