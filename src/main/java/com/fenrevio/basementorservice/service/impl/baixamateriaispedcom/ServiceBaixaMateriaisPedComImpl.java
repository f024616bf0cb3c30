/*
 * Spring service for BaixaMateriaisPedCom entities keyed by Long that adds nothing to the generic
 * base class and implements no separate service interface.
 */
package com.fenrevio.basementorservice.service.impl.baixamateriaispedcom;

import com.fenrevio.basementor.model.vo.BaixaMateriaisPedCom;
import com.fenrevio.basementorservice.dao.impl.DaoBaixaMateriaisPedComImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBaixaMateriaisPedComImpl extends ServiceGenericEntityImpl<BaixaMateriaisPedCom, Long, DaoBaixaMateriaisPedComImpl> {

    /**
     * The injected DAO goes straight to the superclass.
     */
    @Autowired
    public ServiceBaixaMateriaisPedComImpl(DaoBaixaMateriaisPedComImpl dao) {
        super(dao);
    }

}
