package com.fenrevio.touchvomodel.vo.chequeterceiros.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOChequeTerceiros {

    private String codigoCMC;
}
