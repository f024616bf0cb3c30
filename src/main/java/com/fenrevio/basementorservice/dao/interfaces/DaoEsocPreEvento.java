/*
 * Declares data access for EsocPreEvento keyed by Long, adding a list query filtered by Empresa,
 * TipoEventoEsocial and IdentificacaoAmbienteEsocial.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.IdentificacaoAmbienteEsocial;
import com.fenrevio.basementor.model.vo.TipoEventoEsocial;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoEsocPreEvento extends DAOGenericEntity<EsocPreEvento, Long> {

    /**
     * The argument order matches DaoEsocEvento.findEventosGeradosNaoEnviados: Empresa, then event
     * type, then environment.
     */
    List<EsocPreEvento> findEventosNaoGerados(Empresa emp, TipoEventoEsocial tpEvt, IdentificacaoAmbienteEsocial amb);
}
