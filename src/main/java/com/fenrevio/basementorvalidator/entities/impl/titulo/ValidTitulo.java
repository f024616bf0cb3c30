package com.fenrevio.basementorvalidator.entities.impl.titulo;

import com.fenrevio.basementor.model.vo.Titulo;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ValidTitulo {

    private String container;

    public void clearContainer() {
        // DRAFT-BODY
    }

    public boolean hasErrors() {
        // DRAFT-BODY
        return false;
    }

    public void isValidData(List<Titulo> list) {
        // DRAFT-BODY
    }
}
