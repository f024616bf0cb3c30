/*
 * Spring service for TipoCalculo entities that adds two lookups to the generic operations
 * inherited from ServiceGenericEntityImpl, and leaves both filters entirely to DaoTipoCalculoImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipocalculo;

import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementorservice.dao.impl.DaoTipoCalculoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoCalculoImpl extends ServiceGenericEntityImpl<TipoCalculo, Long, DaoTipoCalculoImpl> {

    @Autowired
    public ServiceTipoCalculoImpl(DaoTipoCalculoImpl dao) {
        super(dao);
    }

    /**
     * Returns the DAO's list without filtering or sorting it further.
     */
    public List<TipoCalculo> findTipoCalculoCompoeAberturaPeriodo() {
        return getGenericDao().findTipoCalculoCompoeAberturaPeriodo();
    }

    /**
     * Forwards the short tipoFolha unchanged and returns the single TipoCalculo the DAO yields for
     * it.
     */
    public TipoCalculo findTipoCalculoTipoFolha(Short tipoFolha) {
        return getGenericDao().findTipoCalculoTipoFolha(tipoFolha);
    }
}
