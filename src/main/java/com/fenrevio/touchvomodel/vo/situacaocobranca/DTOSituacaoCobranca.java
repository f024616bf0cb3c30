/*
 * A Lombok bean for a collection situation: its identifier, its code text and a boxed Short type.
 */
package com.fenrevio.touchvomodel.vo.situacaocobranca;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOSituacaoCobranca {

    private Long identificador;
    private String codigoSituacao;
    private Short tipoCobranca;
}
