/*
 * Spring service for TipoContribuinteCbsIbs entities that adds two read-only lookups. Both
 * delegate straight to the typed DAO returned by the base class's getDao(), with no checks or
 * transformation in between.
 */
package com.fenrevio.basementorservice.service.impl.tipocontribuintecbsibs;

import com.fenrevio.basementor.constants.enums.cliente.EnumConstTipoContribuinteCbsIbs;
import com.fenrevio.basementor.model.vo.TipoContribuinteCbsIbs;
import com.fenrevio.basementorservice.dao.impl.DaoTipoContribuinteCbsIbsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoContribuinteCbsIbsImpl extends ServiceGenericEntityImpl<TipoContribuinteCbsIbs, Long, DaoTipoContribuinteCbsIbsImpl> {

    @Autowired
    public ServiceTipoContribuinteCbsIbsImpl(DaoTipoContribuinteCbsIbsImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns the DAO's getContNaoCont result under a registration-oriented name, unchanged and
     * unfiltered.
     */
    public List<TipoContribuinteCbsIbs> getTiposValidosCadastro() {
        return getDao().getContNaoCont();
    }

    /**
     * Resolves the entity for an enum constant through the DAO; a null argument gets whatever
     * handling the DAO applies.
     */
    public TipoContribuinteCbsIbs get(EnumConstTipoContribuinteCbsIbs tipo) {
        return getDao().get(tipo);
    }
}
