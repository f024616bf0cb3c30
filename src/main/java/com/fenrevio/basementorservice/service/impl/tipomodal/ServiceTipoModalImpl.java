/*
 * Spring service for TipoModal that adds a code lookup to the inherited generic operations and
 * skips the database when the code holds no data.
 */
package com.fenrevio.basementorservice.service.impl.tipomodal;

import com.fenrevio.basementor.model.vo.TipoModal;
import com.fenrevio.basementorservice.dao.impl.DaoTipoModalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoModalImpl extends ServiceGenericEntityImpl<TipoModal, Long, DaoTipoModalImpl> {

    @Autowired
    public ServiceTipoModalImpl(DaoTipoModalImpl genericDao) {
        super(genericDao);
    }

    /**
     * When isStrWithData fails, this returns null at once. Otherwise the DAO from getGenericDao()
     * resolves the code, and its own behaviour decides the result when nothing matches.
     */
    public TipoModal findByCodigo(String codigo) {
        if (!ToolMethods.isStrWithData(codigo)) {
            return null;
        }
        return getGenericDao().findByCodigo(codigo);
    }
}
