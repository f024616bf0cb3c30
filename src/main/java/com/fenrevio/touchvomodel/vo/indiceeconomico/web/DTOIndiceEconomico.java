package com.fenrevio.touchvomodel.vo.indiceeconomico.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOIndiceEconomico {

    private Long identificador;
}
