package com.fenrevio.touchvomodel.vo.consultanfsedestdocs.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConsultaNFSeDestDocsDist {

    private Boolean statusSefaz;
    private Boolean statusSistema;
    private String statusSefazStr;
    private String statusSistemaStr;
}
