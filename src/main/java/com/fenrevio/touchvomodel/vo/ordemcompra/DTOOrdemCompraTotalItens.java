package com.fenrevio.touchvomodel.vo.ordemcompra;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOOrdemCompraTotalItens {

    private Double quantidade;

    public DTOOrdemCompraTotalItens() {
    }
}
