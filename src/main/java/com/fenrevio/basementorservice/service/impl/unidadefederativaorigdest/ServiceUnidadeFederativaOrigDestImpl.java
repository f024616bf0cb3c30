/*
 * Spring service for UnidadeFederativaOrigDest entities, with Long ids and
 * DaoUnidadeFederativaOrigDestImpl as its DAO. It inherits the generic entity operations from
 * ServiceGenericEntityImpl and adds one lookup by an origin and destination UnidadeFederativa
 * pair.
 */
package com.fenrevio.basementorservice.service.impl.unidadefederativaorigdest;

import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeFederativaOrigDest;
import com.fenrevio.basementorservice.dao.impl.DaoUnidadeFederativaOrigDestImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceUnidadeFederativaOrigDest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceUnidadeFederativaOrigDestImpl extends ServiceGenericEntityImpl< UnidadeFederativaOrigDest, Long, DaoUnidadeFederativaOrigDestImpl> implements ServiceUnidadeFederativaOrigDest  {

    @Autowired
    public ServiceUnidadeFederativaOrigDestImpl(DaoUnidadeFederativaOrigDestImpl genericDao) {
        super(genericDao);
    }

    @Override
    public UnidadeFederativaOrigDest get(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino) {
        return getGenericDao().get(ufOrigem, ufDestino);
    }
}
