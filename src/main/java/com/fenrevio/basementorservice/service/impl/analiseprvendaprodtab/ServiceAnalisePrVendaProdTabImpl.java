/*
 * Service for AnalisePrVendaProdTab records keyed by Long. Before saving, it points each variable
 * row back at its table. It also exposes an evaluator lookup that it passes straight to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.analiseprvendaprodtab;

import com.fenrevio.basementor.model.vo.AnalisePrVendaProdTab;
import com.fenrevio.basementor.model.vo.AvaliadorExpressoes;
import com.fenrevio.basementorservice.dao.impl.DaoAnalisePrVendaProdTabImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAnalisePrVendaProdTabImpl extends ServiceGenericEntityImpl<AnalisePrVendaProdTab, Long, DaoAnalisePrVendaProdTabImpl> {

    @Autowired
    public ServiceAnalisePrVendaProdTabImpl(DaoAnalisePrVendaProdTabImpl dao) {
        super(dao);
    }

    /**
     * Unlike the guarded hooks elsewhere, this loop has no isWithData check, so getTabelaVariaveis
     * must not return null when saving.
     */
    @Override
    public AnalisePrVendaProdTab beforeSave(AnalisePrVendaProdTab aux) {
        aux.getTabelaVariaveis().forEach(i -> i.setAnalisePrVendaProdTab(aux));
        return aux;
    }

    /**
     * Returns the DAO's evaluator table for the given AvaliadorExpressoes as an untyped List, with
     * no filtering here.
     */
    public List getTabelaAvaliadores(AvaliadorExpressoes avaliador) {
        return getDao().getTabelaAvaliadores(avaliador);
    }

}
