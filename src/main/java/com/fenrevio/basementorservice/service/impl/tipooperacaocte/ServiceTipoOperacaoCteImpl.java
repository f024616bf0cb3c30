/*
 * Service for TipoOperacaoCte entities that reuses the generic entity service over
 * DaoTipoOperacaoCteImpl. It adds one lookup by enum code.
 */
package com.fenrevio.basementorservice.service.impl.tipooperacaocte;

import com.fenrevio.basementor.constants.enums.tipooperacaocte.EnumTipoOperacaoCte;
import com.fenrevio.basementor.model.vo.TipoOperacaoCte;
import com.fenrevio.basementorservice.dao.impl.DaoTipoOperacaoCteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoOperacaoCteImpl extends ServiceGenericEntityImpl<TipoOperacaoCte, Long, DaoTipoOperacaoCteImpl> {

    @Autowired
    public ServiceTipoOperacaoCteImpl(DaoTipoOperacaoCteImpl genericDao) {
        super(genericDao);
    }

    /**
     * Hands the EnumTipoOperacaoCte value unchanged to the DAO's findByCodigo. The DAO decides
     * what comes back when no row matches, and this method adds no check of its own.
     */
    public TipoOperacaoCte findByCodigo(EnumTipoOperacaoCte codigo){
        return getDao().findByCodigo(codigo);
    }
}
