/*
 * A company as Long references to its data, group and person records, with a Short ativo flag.
 */
package com.fenrevio.touchvomodel.vo.empresa;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEmpresaRes {

    private Long identificador;
    private Short ativo;
    private Long empresaDadosIdentificador;
    private Long grupoEmpresaIdentificador;
    private Long pessoaIdentificador;
}
