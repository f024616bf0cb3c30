/*
 * Spring service for TipoItemContratoLocacao with no code of its own. Its operations are inherited
 * from ServiceGenericEntityImpl, with a Long id and DaoTipoItemContratoLocacaoImpl as the DAO.
 */
package com.fenrevio.basementorservice.service.impl.tipoitemcontratolocacao;

import com.fenrevio.basementor.model.vo.TipoItemContratoLocacao;
import com.fenrevio.basementorservice.dao.impl.DaoTipoItemContratoLocacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoItemContratoLocacaoImpl extends ServiceGenericEntityImpl<TipoItemContratoLocacao, Long, DaoTipoItemContratoLocacaoImpl> {


    /**
     * Constructor injection hands the DAO to the base class, which keeps it for the inherited
     * operations.
     */
    @Autowired
    public ServiceTipoItemContratoLocacaoImpl(DaoTipoItemContratoLocacaoImpl dao) {
        super(dao);
    }
}
