/*
 * Spring service bean for BloqueioTitulos entities keyed by Long; it declares nothing but its
 * constructor, so every operation comes from the generic base.
 */
package com.fenrevio.basementorservice.service.impl.bloqueiotitulos;

import com.fenrevio.basementor.model.vo.BloqueioTitulos;
import com.fenrevio.basementorservice.dao.impl.DaoBloqueioTitulosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBloqueioTitulosImpl extends ServiceGenericEntityImpl<BloqueioTitulos, Long, DaoBloqueioTitulosImpl> {

    /**
     * Spring supplies the DAO, which super(dao) passes on for the base class to use.
     */
    @Autowired
    public ServiceBloqueioTitulosImpl(DaoBloqueioTitulosImpl dao) {
        super(dao);
    }

}
