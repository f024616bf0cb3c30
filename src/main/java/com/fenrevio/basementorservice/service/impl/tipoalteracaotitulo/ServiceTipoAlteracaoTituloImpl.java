/*
 * Service for TipoAlteracaoTitulo records that adds a lookup by code on top of the generic base
 * operations and passes that lookup straight to DaoTipoAlteracaoTituloImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipoalteracaotitulo;

import com.fenrevio.basementor.model.vo.TipoAlteracaoTitulo;
import com.fenrevio.basementorservice.dao.impl.DaoTipoAlteracaoTituloImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoAlteracaoTituloImpl extends ServiceGenericEntityImpl<TipoAlteracaoTitulo, Long, DaoTipoAlteracaoTituloImpl> {

    @Autowired
    public ServiceTipoAlteracaoTituloImpl(DaoTipoAlteracaoTituloImpl dao) {
        super(dao);
    }

    public TipoAlteracaoTitulo pesquisarTipoAlteracaoTituloPorCodigo(String codigo) {
        // The codigo goes to the DAO unchanged; what a null or unknown code returns depends on the
        // DAO's query.
        return getDao().pesquisarTipoAlteracaoTituloPorCodigo(codigo);
    }
}
