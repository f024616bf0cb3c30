package com.fenrevio.basementorvalidator.entities.impl.eventoosprodsobenc;


public class ValidEventoOsProdSobEnc {

    public void clearContainer() {
        // DRAFT-BODY
    }
}
