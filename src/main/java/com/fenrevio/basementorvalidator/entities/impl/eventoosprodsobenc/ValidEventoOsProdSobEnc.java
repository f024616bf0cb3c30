package com.fenrevio.basementorvalidator.entities.impl.eventoosprodsobenc;

import com.fenrevio.basementor.model.vo.EventoOsProdSobEnc;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;

import org.springframework.stereotype.Component;

/**
 * An event of a made-to-order production order needs its company, its sub-order, its event type
 * and its opening date, and cannot close before it opens.
 */
@Component
public class ValidEventoOsProdSobEnc extends ValidGenericImpl<EventoOsProdSobEnc> {

    @Override
    public void isValidData(EventoOsProdSobEnc entity) {
        validField(entity.getEmpresa(), "empresa");
        validField(entity.getSubdivisaoOSProdSobEnc(), "subdivisaoOSProdSobEnc");
        validField(entity.getTipoEvento(), "tipoEvento");
        validField(entity.getDataAbertura(), "dataAbertura");
        validDates(entity.getDataAbertura(), entity.getDataFechamento(), "V.VAL.0010.001");
    }
}
