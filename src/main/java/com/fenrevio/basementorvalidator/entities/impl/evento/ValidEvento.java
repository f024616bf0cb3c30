package com.fenrevio.basementorvalidator.entities.impl.evento;

import com.fenrevio.basementor.model.vo.Evento;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ValidEvento {

    private String container;

    public boolean hasErrors() {
        // DRAFT-BODY
        return false;
    }

    public void isValidData(Evento evento) {
        // DRAFT-BODY
    }
}
