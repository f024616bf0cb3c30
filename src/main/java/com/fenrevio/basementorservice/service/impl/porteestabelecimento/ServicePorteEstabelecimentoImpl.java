/*
 * Spring service for PorteEstabelecimento that adds no behaviour of its own, so its operations
 * come from ServiceGenericEntityImpl acting on the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.porteestabelecimento;

import com.fenrevio.basementor.model.vo.PorteEstabelecimento;
import com.fenrevio.basementorservice.dao.impl.DaoPorteEstabelecimentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePorteEstabelecimentoImpl extends ServiceGenericEntityImpl<PorteEstabelecimento, Long, DaoPorteEstabelecimentoImpl> {

    /**
     * Spring supplies the DAO through this constructor, and it is handed straight to the generic
     * base.
     */
    @Autowired
    public ServicePorteEstabelecimentoImpl(DaoPorteEstabelecimentoImpl genericDao) {
        super(genericDao);
    }
}
