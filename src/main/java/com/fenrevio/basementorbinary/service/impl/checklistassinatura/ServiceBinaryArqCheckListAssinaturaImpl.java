package com.fenrevio.basementorbinary.service.impl.checklistassinatura;

import com.fenrevio.basementorbinary.model.ArqCheckListAssinaturas;

public class ServiceBinaryArqCheckListAssinaturaImpl {

    public ArqCheckListAssinaturas getAssinaturasCheckList(Object value, Object value2) {
        // DRAFT-BODY
        return null;
    }

    public void saveOrUpdate(ArqCheckListAssinaturas arqCheckListAssinaturas) {
        // DRAFT-BODY
    }
}
