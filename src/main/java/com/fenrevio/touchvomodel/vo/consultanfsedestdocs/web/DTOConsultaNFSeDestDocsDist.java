package com.fenrevio.touchvomodel.vo.consultanfsedestdocs.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConsultaNFSeDestDocsDist {

    private Short statusSefaz;
    private Short statusSistema;
    private String statusSefazStr;
    private String statusSistemaStr;
}
