/*
 * Maps an admission event type to a calculation type within a parametrization, for a month held as
 * a Short.
 */
package com.fenrevio.touchvomodel.vo.itemparametrizacaoeventosadmissao.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemParametrizacaoEventosAdmissao {

    private Long identificador;
    private Long tipoCalculoIdentificador;
    private Long parametrizacaoIdentificador;
    private Short mes;
    private Long tipoEventoAdmissaoIdentificador;
}
