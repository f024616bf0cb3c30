/*
 * Spring service for LoteFaturamentoCTe entities that adds no behaviour of its own. Every
 * operation comes from ServiceGenericEntityImpl, working through the DaoLoteFaturamentoCTeImpl
 * that the constructor hands to the superclass.
 */
package com.fenrevio.basementorservice.service.impl.lotefaturamentocte;

import com.fenrevio.basementor.model.vo.LoteFaturamentoCTe;
import com.fenrevio.basementorservice.dao.impl.DaoLoteFaturamentoCTeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLoteFaturamentoCTeImpl
        extends ServiceGenericEntityImpl<LoteFaturamentoCTe, Long, DaoLoteFaturamentoCTeImpl> {

    @Autowired
    public ServiceLoteFaturamentoCTeImpl(DaoLoteFaturamentoCTeImpl dao) {
        super(dao);
    }
}
