package com.fenrevio.basementorbanks.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ResultItem {

    private String code;
    private String description;
}
