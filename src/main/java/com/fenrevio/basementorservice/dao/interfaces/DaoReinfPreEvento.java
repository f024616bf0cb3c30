/*
 * Extends DAOGenericEntity, typed on ReinfPreEvento and Long, with two list queries. One is
 * filtered by Empresa, ambiente and TipoEventoReinf; the other takes a whole GrupoEmpresa and an
 * ambiente, with no event type.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoReinfPreEvento
        extends DAOGenericEntity<ReinfPreEvento, Long> {

    /**
     * Uses the same three filters, in the same order, as
     * DaoReinfEvento.findEventosGeradosNaoEnviados, but returns ReinfPreEvento rows.
     */
    List<ReinfPreEvento> getPreEventosNaoEnviados(Empresa empresa, ReinfIdentificacaoAmbiente reinfAmbiente, TipoEventoReinf tipo);

    List<ReinfPreEvento> findTodosEventosProducaoRestrita(GrupoEmpresa grupo, ReinfIdentificacaoAmbiente ambiente);
}
