/*
 * Repository for TipoEventoEsocial that lists the rows whose geradoSaneamento property equals the
 * SIM value of EnumConstantsMentorSimNao.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.TipoEventoEsocial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoEventoEsocialImpl extends DaoGenericEntityImpl<TipoEventoEsocial, Long> {

    public List<TipoEventoEsocial> findTipoEventosGeradoSaneamento() {
        // Unlike the TipoCalculo lookup, this passes the SIM value exactly as getValue returns it,
        // without wrapping it in Short.valueOf.
        return toList(restrictions(
                eq("geradoSaneamento", EnumConstantsMentorSimNao.SIM.getValue())
        ));
    }
}
