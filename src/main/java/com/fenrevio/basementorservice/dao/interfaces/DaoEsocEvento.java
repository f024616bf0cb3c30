/*
 * Declares data access for EsocEvento keyed by Long, adding a list query filtered by Empresa,
 * TipoEventoEsocial and IdentificacaoAmbienteEsocial.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocEvento;
import com.fenrevio.basementor.model.vo.IdentificacaoAmbienteEsocial;
import com.fenrevio.basementor.model.vo.TipoEventoEsocial;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoEsocEvento extends DAOGenericEntity<EsocEvento, Long> {

    /**
     * Takes the same three filters, in the same order, as DaoEsocPreEvento.findEventosNaoGerados.
     */
    List<EsocEvento> findEventosGeradosNaoEnviados(Empresa emp, TipoEventoEsocial tpEvt, IdentificacaoAmbienteEsocial amb);
}
