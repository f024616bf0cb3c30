package com.fenrevio.basementorrules.impostos.contsocial.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ContSocialCalculado {

    private Double aliquotaContSocial;
    private Double valorContSocial;
}
