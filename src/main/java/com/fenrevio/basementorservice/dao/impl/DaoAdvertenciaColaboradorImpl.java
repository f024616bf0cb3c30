/*
 * Looks up AdvertenciaColaborador records through the inherited criteria helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AdvertenciaColaborador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoAdvertenciaColaboradorImpl extends DaoGenericEntityImpl<AdvertenciaColaborador, Long> {

    public List<AdvertenciaColaborador> getAdvertenciasByColaborador(Long idColaborador) {
        // Filters on the nested path colaborador.identificador, so callers pass only the id, not a
        // loaded Colaborador.
        return toList(restrictions(criteria(), eq("colaborador.identificador", idColaborador)));
    }
}
