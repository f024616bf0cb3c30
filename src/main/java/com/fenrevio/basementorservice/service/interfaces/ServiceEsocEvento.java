/*
 * Declares the service for EsocEvento entities keyed by Long. It adds a query for events by
 * company, event type and environment, and a query for EsocValoresIrrfColaborador values over
 * dates.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocEvento;
import com.fenrevio.basementor.model.vo.EsocValoresIrrfColaborador;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.IdentificacaoAmbienteEsocial;
import com.fenrevio.basementor.model.vo.TipoEventoEsocial;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceEsocEvento extends ServiceGenericEntity<EsocEvento, Long> {

    /**
     * Filters by Empresa, TipoEventoEsocial and IdentificacaoAmbienteEsocial together and returns
     * a List of EsocEvento.
     */
    List<EsocEvento> findEventosGeradosNaoEnviados(Empresa empresa, TipoEventoEsocial tipoEventoEsocial, IdentificacaoAmbienteEsocial identificacaoAmbienteEsocial);

    /**
     * Scoped by GrupoEmpresa rather than Empresa, over a date range, with indApuracao passed as a
     * Short.
     */
    List<EsocValoresIrrfColaborador> getValoresIrrfEsocial(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, Short indApuracao);

}
