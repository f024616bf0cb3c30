package com.fenrevio.touchvomodel.vo.consultanfedestdocs.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConsultaNFeDestDocsDist {

    private Boolean statusSefaz;
    private Boolean statusSistema;
    private String statusSefazStr;
    private String statusSistemaStr;
}
