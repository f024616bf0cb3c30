package com.fenrevio.basementorversao.model.temp;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOInfoVersao {

    private Long codigo;
}
