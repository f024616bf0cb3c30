package com.fenrevio.touchvomodel.vo.consultanfedestdocs.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConsultaNFeDestDocsDist {

    private Short statusSefaz;
    private Short statusSistema;
    private String statusSefazStr;
    private String statusSistemaStr;
}
