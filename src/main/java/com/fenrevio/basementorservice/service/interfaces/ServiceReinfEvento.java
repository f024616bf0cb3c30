/*
 * Service contract for ReinfEvento entities keyed by Long. Its two queries take the same three
 * filters, Empresa, environment and event type, and differ only in which side of the sent or
 * not-sent split they return.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ReinfEvento;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceReinfEvento extends ServiceGenericEntity<ReinfEvento, Long> {

    /**
     * Events with generated status that have not been sent, for the given company, environment and
     * event type.
     */
    List<ReinfEvento> findEventosGeradosNaoEnviados(Empresa empresa, ReinfIdentificacaoAmbiente ambiente, TipoEventoReinf tipoEventoReinf);

    /**
     * Same filters as the not-sent query, but for generated events already sent.
     */
    List<ReinfEvento> findEventosGeradosEnviados(Empresa empresa, ReinfIdentificacaoAmbiente ambiente, TipoEventoReinf tipoEventoReinf);

}
