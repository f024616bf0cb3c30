package com.fenrevio.basementortools.tools.converter.impl;

import com.fenrevio.basementortools.constants.EnumConstantsCriteria;
import lombok.Getter;
import lombok.Setter;

/**
 * A search operator offered for a type of field, with its description.
 */
@Getter
@Setter
public class RestrictionOption {

    private String description;
    private EnumConstantsCriteria restriction;

    public RestrictionOption() {
    }

    public RestrictionOption(EnumConstantsCriteria restriction) {
        this.restriction = restriction;
        this.description = restriction.getDescricao();
    }
}
