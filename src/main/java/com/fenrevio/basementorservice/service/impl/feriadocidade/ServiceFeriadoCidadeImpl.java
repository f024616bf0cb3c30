/*
 * Spring service for FeriadoCidade entities keyed by Long. It adds no behaviour of its own and
 * hands the injected DaoFeriadoCidadeImpl to ServiceGenericEntityImpl, which supplies all
 * operations.
 */
package com.fenrevio.basementorservice.service.impl.feriadocidade;

import com.fenrevio.basementor.model.vo.FeriadoCidade;
import com.fenrevio.basementorservice.dao.impl.DaoFeriadoCidadeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFeriadoCidadeImpl extends ServiceGenericEntityImpl<FeriadoCidade, Long, DaoFeriadoCidadeImpl> {

    @Autowired
    public ServiceFeriadoCidadeImpl(DaoFeriadoCidadeImpl dao) {
        super(dao);
    }
}
