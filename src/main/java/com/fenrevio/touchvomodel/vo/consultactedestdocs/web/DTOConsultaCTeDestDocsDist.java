package com.fenrevio.touchvomodel.vo.consultactedestdocs.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConsultaCTeDestDocsDist {

    private Boolean statusSefaz;
    private Boolean statusSistema;
    private String statusSefazStr;
    private String statusSistemaStr;
}
