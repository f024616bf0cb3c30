/*
 * Carries three Long values: its identificador, bloqueioIdentificador and
 * centroResultadoContFinIdentificador.
 */
package com.fenrevio.touchvomodel.vo.bloqueiolancamentocontabilempresa.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOBloqueioLancamentoContabilEmpresa {

    private Long identificador;
    private Long bloqueioIdentificador;
    private Long centroResultadoContFinIdentificador;
}
