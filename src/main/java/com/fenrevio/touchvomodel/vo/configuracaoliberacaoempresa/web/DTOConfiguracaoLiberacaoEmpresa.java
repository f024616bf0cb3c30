/*
 * Links a confLiberacaoOrdemCompra to an empresa by identifiers.
 */
package com.fenrevio.touchvomodel.vo.configuracaoliberacaoempresa.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConfiguracaoLiberacaoEmpresa {

    private Long identificador;
    private Long confLiberacaoOrdemCompraIdentificador;
    private Long empresaIdentificador;
}
