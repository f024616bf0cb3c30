/*
 * Service for UnidadeFederativa entities that adds state lookups by abbreviation and by IBGE code.
 * It also gives ordered state lists, either unfiltered or filtered by country id or by country
 * IBGE code, and delegates each call unchanged to DaoUnidadeFederativaImpl.
 */
package com.fenrevio.basementorservice.service.impl.unidadefederativa;

import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.impl.DaoUnidadeFederativaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceUnidadeFederativa;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceUnidadeFederativaImpl
        extends ServiceGenericEntityImpl<UnidadeFederativa, Long, DaoUnidadeFederativaImpl>
        implements ServiceUnidadeFederativa {

    @Autowired
    public ServiceUnidadeFederativaImpl(DaoUnidadeFederativaImpl genericDao) {
        super(genericDao);
    }

    @Override
    public UnidadeFederativa getBySigla(String siglaUF) {
        return getGenericDao().getBySigla(siglaUF);
    }

    public List<UnidadeFederativa> getUFsOrdenadasByDescricao(){
        return getGenericDao().getUFsOrdenadasByDescricao();
    }

    /**
     * The IBGE code is taken as a String and passed to the DAO without parsing.
     */
    public UnidadeFederativa getByCodIBGE(String codIbge) {
        return getDao().getByCodIBGE(codIbge);
    }

    /**
     * Filters by the country's database id, while getUFsOrdenadasByCodIbgePais below filters by
     * the country's IBGE code instead.
     */
    public List<UnidadeFederativa> getUFsOrdenadasByPais(Long idPais){
        return getDao().getUFsOrdenadasByPais(idPais);
    }

    public List<UnidadeFederativa> getUFsOrdenadasByCodIbgePais(String codIbgePais){
        return getDao().getUFsOrdenadasByCodIbgePais(codIbgePais);
    }
}
