package com.fenrevio.basementorvalidator.entities.impl.eventoosproducaolinhaprod;


public class ValidEventoOsProducaoLinhaProd {

    public void clearContainer() {
        // DRAFT-BODY
    }
}
