/*
 * Extends DAOGenericEntity, typed on ReinfEvento and Long, with two list queries sharing one
 * filter: an Empresa, a ReinfIdentificacaoAmbiente and a TipoEventoReinf.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ReinfEvento;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoReinfEvento
        extends DAOGenericEntity<ReinfEvento, Long> {

    List<ReinfEvento> findEventosGeradosNaoEnviados(Empresa empresa, ReinfIdentificacaoAmbiente reinfAmbiente, TipoEventoReinf tipo);

    /**
     * Takes the same three filters in the same order as findEventosGeradosNaoEnviados; only the
     * method name differs, Enviados against NaoEnviados.
     */
    List<ReinfEvento> findEventosGeradosEnviados(Empresa empresa, ReinfIdentificacaoAmbiente reinfAmbiente, TipoEventoReinf tipoEventoReinf);
}
