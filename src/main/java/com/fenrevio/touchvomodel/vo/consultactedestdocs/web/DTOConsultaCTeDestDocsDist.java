package com.fenrevio.touchvomodel.vo.consultactedestdocs.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConsultaCTeDestDocsDist {

    private Short statusSefaz;
    private Short statusSistema;
    private String statusSefazStr;
    private String statusSistemaStr;
}
