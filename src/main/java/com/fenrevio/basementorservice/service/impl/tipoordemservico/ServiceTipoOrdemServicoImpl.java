/*
 * Service for TipoOrdemServico entities over the generic entity service and
 * DaoTipoOrdemServicoImpl. It extends that service with a single lookup by enum code.
 */
package com.fenrevio.basementorservice.service.impl.tipoordemservico;

import com.fenrevio.basementor.constants.enums.tipoordemservico.EnumTipoOrdemServico;
import com.fenrevio.basementor.model.vo.TipoOrdemServico;
import com.fenrevio.basementorservice.dao.impl.DaoTipoOrdemServicoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoOrdemServicoImpl extends ServiceGenericEntityImpl<TipoOrdemServico, Long, DaoTipoOrdemServicoImpl> {

    @Autowired
    public ServiceTipoOrdemServicoImpl(DaoTipoOrdemServicoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Passes the EnumTipoOrdemServico code straight to the DAO's findByCodigo. A null code and a
     * code with no match are left to the DAO, as this method does no checking.
     */
    public TipoOrdemServico findByCodigo(EnumTipoOrdemServico codigo){
        return getDao().findByCodigo(codigo);
    }
}
