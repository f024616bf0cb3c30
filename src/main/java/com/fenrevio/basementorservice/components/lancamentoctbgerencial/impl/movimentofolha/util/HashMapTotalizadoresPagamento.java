/*
 * Accumulates payment amounts per event, keyed by the event's getChave value, so different events
 * with the same key add into one total.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.movimentofolha.util;

import com.fenrevio.basementor.model.vo.Evento;

import java.util.HashMap;

public class HashMapTotalizadoresPagamento extends HashMap<String, Double> {

    /**
     * Stores the first amount for a key as it is and adds later ones to it. For example, 100.0
     * followed by 20.0 gives 120.0.
     */
    public void updateValorLancamento(Evento evento, Double valorLancamento) {
        if (containsKey(evento.getChave())) {
            Double valor = get(evento.getChave());
            valor += valorLancamento;
            put(evento.getChave(), valor);
        } else {
            put(evento.getChave(), valorLancamento);
        }
    }

    /**
     * Returns 0.0 when nothing has been accumulated for the event's key.
     */
    public Double getValorAcumulado(Evento evento) {
        if (containsKey(evento.getChave())) {
            return get(evento.getChave());
        }
        return 0.0;
    }

}
