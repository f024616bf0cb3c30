/*
 * Declares the service for EsocPreEvento entities keyed by Long. It lists pre-events by company,
 * event type and environment, and generates S-2210 and S-2500 from their source records. It also
 * deletes a pre-event, and its generation and deletion methods declare ExceptionEsocial.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocComunicadoAcidTrab;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.EsocProcessoTrabalhista;
import com.fenrevio.basementor.model.vo.IdentificacaoAmbienteEsocial;
import com.fenrevio.basementor.model.vo.TipoEventoEsocial;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceEsocPreEvento extends ServiceGenericEntity<EsocPreEvento, Long> {

    List<EsocPreEvento> findPreEventosNaoVinculados(Empresa empresa, TipoEventoEsocial tipoEventos, IdentificacaoAmbienteEsocial ambiente);

    /**
     * Both generation methods take a source record plus the acting Usuario and Empresa, and return
     * void. The only failure they declare is the checked ExceptionEsocial.
     */
    void geracaoEventoS2210(EsocComunicadoAcidTrab comunicadoAcidTrab, Usuario usuario, Empresa empresa) throws ExceptionEsocial;

    void geracaoEventoS2500(EsocProcessoTrabalhista esocProcessoTrabalhista, Usuario usuario, Empresa empresa) throws ExceptionEsocial;
    /**
     * Deletion also declares ExceptionEsocial, so callers must be ready for a checked error when
     * removing a pre-event.
     */
    void apagarEvento(EsocPreEvento esocEvento) throws ExceptionEsocial;

}
