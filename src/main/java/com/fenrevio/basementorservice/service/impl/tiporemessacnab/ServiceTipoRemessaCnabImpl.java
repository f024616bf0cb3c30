/*
 * Spring service for TipoRemessaCnab entities keyed by Long, built on ServiceGenericEntityImpl
 * with DaoTipoRemessaCnabImpl. Its one added method passes a ConfiguracaoCnab to a DAO search and
 * returns the list.
 */
package com.fenrevio.basementorservice.service.impl.tiporemessacnab;

import com.fenrevio.basementor.model.vo.ConfiguracaoCnab;
import com.fenrevio.basementor.model.vo.TipoRemessaCnab;
import com.fenrevio.basementorservice.dao.impl.DaoTipoRemessaCnabImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoRemessaCnabImpl extends ServiceGenericEntityImpl<TipoRemessaCnab, Long, DaoTipoRemessaCnabImpl> {

    @Autowired
    public ServiceTipoRemessaCnabImpl(DaoTipoRemessaCnabImpl dao) {
        super(dao);
    }

    /**
     * Returns the DAO's list as is, with no filtering and no null check of the configuration here.
     */
    public List<TipoRemessaCnab> pesquisarTipoRemessaCnabPorConfiguracaoCnab(ConfiguracaoCnab configuracaoCnab) {
        return getGenericDao().pesquisarTipoRemessaCnabPorConfiguracaoCnab(configuracaoCnab);
    }
}
