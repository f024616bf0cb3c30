package com.fenrevio.basementorrules.suframa.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SuframaCalculado {

    private Double percSuframa;
    private Double valorSuframa;
}
