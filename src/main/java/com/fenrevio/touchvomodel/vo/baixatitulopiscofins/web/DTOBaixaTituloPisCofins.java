/*
 * Flat holder pairing each of four taxes with a base and a value, plus a natRendReinf String and
 * four Long identifiers. Each value is stored separately from its base; nothing here derives one
 * from the other.
 */
package com.fenrevio.touchvomodel.vo.baixatitulopiscofins.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOBaixaTituloPisCofins {

    private Long identificador;
    private Long baixaTituloIdentificador;
    private String natRendReinf;
    private Double valorBCCofins;
    private Double valorBCCsll;
    private Double valorBCLei10833;
    private Double valorBCPis;
    private Double valorCofins;
    private Double valorCsll;
    private Double valorLei10833;
    private Double valorPis;
    private Long modeloDocFiscalIdentificador;
    private Long tituloPisCofinsIdentificador;
}
