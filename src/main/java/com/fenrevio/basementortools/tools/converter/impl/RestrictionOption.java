package com.fenrevio.basementortools.tools.converter.impl;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RestrictionOption {

    private String description;
    private String restriction;
}
