package com.fenrevio.basementorvalidator.entities.impl.eventoosproducaolinhaprod;

import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;

import org.springframework.stereotype.Component;

/**
 * An event of a production-line order needs its company, its sub-order, its event type and its
 * opening date, and cannot close before it opens.
 */
@Component
public class ValidEventoOsProducaoLinhaProd extends ValidGenericImpl<EventoOsProducaoLinhaProd> {

    @Override
    public void isValidData(EventoOsProducaoLinhaProd entity) {
        validField(entity.getEmpresa(), "empresa");
        validField(entity.getSubdivisaoOSProd(), "subdivisaoOSProd");
        validField(entity.getTipoEvento(), "tipoEvento");
        validField(entity.getDataAbertura(), "dataAbertura");
        validDates(entity.getDataAbertura(), entity.getDataFechamento(), "V.VAL.0010.001");
    }
}
