package com.fenrevio.basementorservice.valid.model;

import java.util.Collection;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ValidContainerItem {

    private String descricao;

    public ValidContainerItem(ValidContainer validContainer, String texto, String texto2, int intValue, Number number) {
        // DRAFT-BODY
    }

    public ValidContainerItem(ValidContainer validContainer, String texto, String texto2, int intValue, Object objectValue) {
        // DRAFT-BODY
    }

    public ValidContainerItem(ValidContainer validContainer, String texto, String texto2, int intValue, String texto3) {
        // DRAFT-BODY
    }

    public ValidContainerItem(ValidContainer validContainer, String texto, String texto2, int intValue, Collection<Object> collection) {
        // DRAFT-BODY
    }

    public ValidContainerItem(ValidContainer validContainer, String texto, String texto2, int intValue, Date date, Date date2) {
        // DRAFT-BODY
    }

    public ValidContainerItem() {
    }
}
