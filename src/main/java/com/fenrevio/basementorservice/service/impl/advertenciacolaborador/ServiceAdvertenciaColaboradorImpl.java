/*
 * Spring service for AdvertenciaColaborador entities. It inherits its generic handling from
 * ServiceGenericEntityImpl through the DAO passed to its constructor, and adds one lookup that
 * hands a collaborator id straight to that DAO.
 */
package com.fenrevio.basementorservice.service.impl.advertenciacolaborador;

import com.fenrevio.basementor.model.vo.AdvertenciaColaborador;
import com.fenrevio.basementorservice.dao.impl.DaoAdvertenciaColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAdvertenciaColaboradorImpl extends ServiceGenericEntityImpl<AdvertenciaColaborador, Long, DaoAdvertenciaColaboradorImpl> {

    @Autowired
    public ServiceAdvertenciaColaboradorImpl(DaoAdvertenciaColaboradorImpl dao) {
        super(dao);
    }

    /**
     * The id is passed through unchanged, so how a null or unknown id is treated depends entirely
     * on the DAO query.
     */
    public List<AdvertenciaColaborador> getAdvertenciasByColaborador(Long idColaborador) {
        return getDao().getAdvertenciasByColaborador(idColaborador);
    }
}
