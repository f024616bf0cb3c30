package com.fenrevio.touchvomodel.vo.conciliacaobancaria.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConciliacaoBancariaOFX {

    private String conciliacao;
    private String inputOfxFile;
}
