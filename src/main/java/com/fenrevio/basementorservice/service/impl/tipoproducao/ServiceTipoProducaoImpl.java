/*
 * Spring service for TipoProducao entities keyed by Long. Besides the inherited generic
 * operations, its three lookups each forward straight to DaoTipoProducaoImpl through getGenericDao
 * and return the DAO's result unchanged.
 */
package com.fenrevio.basementorservice.service.impl.tipoproducao;

import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.model.vo.TipoProducao;
import com.fenrevio.basementorservice.dao.impl.DaoTipoProducaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoProducaoImpl extends ServiceGenericEntityImpl<TipoProducao, Long, DaoTipoProducaoImpl> {

    @Autowired
    public ServiceTipoProducaoImpl(DaoTipoProducaoImpl genericDao) {
        super(genericDao);
    }

    public List<TipoProducao> getTiposProducaoESobra() {
        return getGenericDao().getTiposProducaoESobra();
    }

    /**
     * The enum constant goes to the DAO as is, and this method adds no null check of its own.
     */
    public TipoProducao getFirstTipoProducao(EnumConstTipoProducao tipoProducao) {
        return getGenericDao().getFirstTipoProducao(tipoProducao);
    }

    public List<TipoProducao> getTiposSobra() {
        return getGenericDao().getTiposSobra();
    }
}
