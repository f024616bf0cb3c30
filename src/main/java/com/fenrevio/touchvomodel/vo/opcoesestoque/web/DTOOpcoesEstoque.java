/*
 * Holds a plain record of boxed fields with Lombok accessors and no behavior; every field stays
 * null until set.
 */
package com.fenrevio.touchvomodel.vo.opcoesestoque.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOOpcoesEstoque {

    private Long identificador;
    private String customSugestCentEst;
    private Long empresaIdentificador;
    /**
     * Each usarParamCentEst field is a Short, so null, 0 and any other value remain three distinct
     * states to whoever reads them.
     */
    private Short usarParamCentEstCliente;
    private Short usarParamCentEstEspecie;
    private Short usarParamCentEstFornecedor;
    private Short usarParamCentEstLocProdCenEst;
    private Short usarParamCentEstNatOperacao;
    private Short usarParamCentEstSubespecie;
    private Short usarParamCentEstUsuario;
    private Date dataCadastro;
}
