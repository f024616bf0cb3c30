/*
 * Spring service for PragaAlvo that, besides the generic entity operations, looks up a target pest
 * by the synchronization code of a recommendation provider.
 */
package com.fenrevio.basementorservice.service.impl.pragaalvo;

import com.fenrevio.basementor.constants.enums.receitaagronomica.EnumConstProvedorRecAgro;
import com.fenrevio.basementor.model.vo.PragaAlvo;
import com.fenrevio.basementorservice.dao.impl.DaoPragasAlvoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePragaAlvoImpl extends ServiceGenericEntityImpl<PragaAlvo, Long, DaoPragasAlvoImpl> {

    @Autowired
    public ServicePragaAlvoImpl(DaoPragasAlvoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Lookup is keyed by the code and the provider enum together; both go unchanged to the DAO,
     * and its result is returned as is.
     */
    public PragaAlvo getByCodSincronizacao(String codigo, EnumConstProvedorRecAgro enumConstProvedorRecAgro) {
        return getGenericDao().getByCodSincronizacao(codigo, enumConstProvedorRecAgro);
    }
}
