/*
 * Spring service bean for BloqueioLancamentoCtrcCte entities keyed by Long; it adds no behaviour
 * of its own, so every operation it offers comes from the generic entity service base.
 */
package com.fenrevio.basementorservice.service.impl.bloqueiolancamentoctrccte;

import com.fenrevio.basementor.model.vo.BloqueioLancamentoCtrcCte;
import com.fenrevio.basementorservice.dao.impl.DaoBloqueioLancamentoCtrcCteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBloqueioLancamentoCtrcCteImpl extends ServiceGenericEntityImpl<BloqueioLancamentoCtrcCte, Long, DaoBloqueioLancamentoCtrcCteImpl> {
    /**
     * Spring injects the DAO through this constructor, and super(dao) hands it to the base class,
     * which holds it for all inherited operations.
     */
    @Autowired
    public ServiceBloqueioLancamentoCtrcCteImpl(DaoBloqueioLancamentoCtrcCteImpl dao) {
        super(dao);
    }
}
