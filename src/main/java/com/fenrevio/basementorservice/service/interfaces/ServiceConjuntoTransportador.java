/*
 * Service contract for ConjuntoTransportador entities with Long ids, adding one lookup that takes
 * a Date dataInicioRota and a String placarTransportadora, in that order, and returns one
 * ConjuntoTransportador.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ConjuntoTransportador;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public interface ServiceConjuntoTransportador extends ServiceGenericEntity<ConjuntoTransportador, Long> {

    ConjuntoTransportador getConjuntoTranspPorPlaca(Date dataInicioRota, String placarTransportadora);
}
