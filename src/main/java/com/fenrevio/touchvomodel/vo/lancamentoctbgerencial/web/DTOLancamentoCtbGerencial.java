package com.fenrevio.touchvomodel.vo.lancamentoctbgerencial.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLancamentoCtbGerencial {

    private Double valor;
}
