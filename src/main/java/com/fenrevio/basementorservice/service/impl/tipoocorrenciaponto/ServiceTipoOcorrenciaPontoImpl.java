/*
 * Spring service for TipoOcorrenciaPonto with no code of its own. Its operations are inherited
 * from ServiceGenericEntityImpl, with a Long id and DaoTipoOcorrenciaPontoImpl as the DAO.
 */
package com.fenrevio.basementorservice.service.impl.tipoocorrenciaponto;

import com.fenrevio.basementor.model.vo.TipoOcorrenciaPonto;
import com.fenrevio.basementorservice.dao.impl.DaoTipoOcorrenciaPontoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoOcorrenciaPontoImpl extends ServiceGenericEntityImpl<TipoOcorrenciaPonto, Long, DaoTipoOcorrenciaPontoImpl> {

    /**
     * Constructor injection hands the DAO to the base class, which keeps it for the inherited
     * operations.
     */
    @Autowired
    public ServiceTipoOcorrenciaPontoImpl(DaoTipoOcorrenciaPontoImpl dao) {
        super(dao);
    }
}
