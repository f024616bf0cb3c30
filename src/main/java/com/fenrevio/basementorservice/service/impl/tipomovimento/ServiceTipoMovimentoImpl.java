/*
 * Spring service for TipoMovimento. It adds a pass-through DAO query,
 * pesquisarTipoMovimentoPorObrigarVincTicket, and uses the overridden beforeDeleteEntity hook to
 * refuse deletion of records whose identificador is below 30.
 */
package com.fenrevio.basementorservice.service.impl.tipomovimento;

import com.fenrevio.basementor.model.vo.TipoMovimento;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoTipoMovimentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoMovimentoImpl extends ServiceGenericEntityImpl<TipoMovimento, Long, DaoTipoMovimentoImpl> {

    @Autowired
    public ServiceTipoMovimentoImpl(DaoTipoMovimentoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Reads the inherited genericDao field directly and returns the DAO's single result unchanged.
     */
    public TipoMovimento pesquisarTipoMovimentoPorObrigarVincTicket() {
        return genericDao.pesquisarTipoMovimentoPorObrigarVincTicket();
    }

    /**
     * For example, an identificador of 29 throws ExceptionRuntimeBase with code E.ERP.1072.002,
     * while 30 or more returns aux unchanged. Because the exception is unchecked, it propagates
     * out of whatever delete call invoked this hook.
     */
    @Override
    public TipoMovimento beforeDeleteEntity(TipoMovimento aux) {
        if (aux.getIdentificador() < 30) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1072.002"));
        }
        return aux;
    }

}
