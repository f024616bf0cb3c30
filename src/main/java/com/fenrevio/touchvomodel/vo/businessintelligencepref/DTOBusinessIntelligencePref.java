/*
 * Flat holder with Long ids, Short preferenciaPadrao and tipo flags, and dadosUtilizados as a
 * single String whose format is not defined here.
 */
package com.fenrevio.touchvomodel.vo.businessintelligencepref;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOBusinessIntelligencePref {

    private Long identificador;
    private Long assinaturaEletronicaBIPrefIdentificador;
    private Long businessIntelligenceIdentificador;
    private String dadosUtilizados;
    private String fechoBI;
    private String descricao;
    private Long formatoSaidaSelIdentificador;
    private Short preferenciaPadrao;
    private Short tipo;
    private Long usuarioIdentificador;
}
