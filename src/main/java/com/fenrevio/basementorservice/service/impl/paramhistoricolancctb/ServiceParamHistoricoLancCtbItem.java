/*
 * Spring service for ParamHistoricoLancCtbItem that adds a cached lookup of a default history
 * entry by type and code, answered by the DAO.
 */
package com.fenrevio.basementorservice.service.impl.paramhistoricolancctb;

import com.fenrevio.basementor.constants.enums.paramhistoricolancctb.EnumConstParamHistLancCtb;
import com.fenrevio.basementor.model.vo.ParamHistoricoLancCtbItem;
import com.fenrevio.basementorservice.dao.impl.DaoParamHistoricoLancCtbItem;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class ServiceParamHistoricoLancCtbItem extends ServiceGenericEntityImpl<ParamHistoricoLancCtbItem, Long, DaoParamHistoricoLancCtbItem> {

    public ServiceParamHistoricoLancCtbItem(DaoParamHistoricoLancCtbItem genericDao) {
        super(genericDao);
    }

    /**
     * Results are kept in the cache SEARCH_HISTORICO_CONTABIL under keys from the
     * customKeyGenerator bean. The cache only works through the Spring proxy, so a call from
     * inside this class goes to the DAO every time.
     */
    @Cacheable(cacheNames = "SEARCH_HISTORICO_CONTABIL", keyGenerator = "customKeyGenerator")
    public ParamHistoricoLancCtbItem getHistoricoPadrao(EnumConstParamHistLancCtb type, String codigo) {
        return getDao().getHistoricoPadrao(type, codigo);
    }
}
