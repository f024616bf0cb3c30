/*
 * Spring service for TipoItemModeloFichaTecnica with no code of its own. Its operations are
 * inherited from ServiceGenericEntityImpl, with a Long id and DaoTipoItemModeloFichaTecnicaImpl as
 * the DAO.
 */
package com.fenrevio.basementorservice.service.impl.tipoitemmodelofichatecnica;

import com.fenrevio.basementor.model.vo.TipoItemModeloFichaTecnica;
import com.fenrevio.basementorservice.dao.impl.DaoTipoItemModeloFichaTecnicaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoItemModeloFichaTecnicaImpl extends ServiceGenericEntityImpl<TipoItemModeloFichaTecnica, Long, DaoTipoItemModeloFichaTecnicaImpl> {

    /**
     * Constructor injection hands the DAO to the base class, which keeps it for the inherited
     * operations.
     */
    @Autowired
    public ServiceTipoItemModeloFichaTecnicaImpl(DaoTipoItemModeloFichaTecnicaImpl dao) {
        super(dao);
    }
}
