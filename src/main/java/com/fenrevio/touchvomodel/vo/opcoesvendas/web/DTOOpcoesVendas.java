/*
 * Holds four boxed fields with Lombok accessors and no behavior.
 */
package com.fenrevio.touchvomodel.vo.opcoesvendas.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOOpcoesVendas {

    private Long identificador;
    private Short niveisClassificaoRep;
    private Date dataCadastro;
    private Long empresaIdentificador;
}
