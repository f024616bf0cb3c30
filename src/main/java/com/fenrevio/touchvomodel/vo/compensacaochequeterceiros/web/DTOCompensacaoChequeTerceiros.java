/*
 * Lombok bean for a third-party cheque compensation, which references planoConta, titulo and
 * tipoCompensacaoChTerceiros by identifier instead of a lote contábil.
 */
package com.fenrevio.touchvomodel.vo.compensacaochequeterceiros.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCompensacaoChequeTerceiros {

    private Long identificador;
    private Long chequeIdentificador;
    private Date dataCompensacao;
    private Long grupoCompensacaoIdentificador;
    private Long planoContaIdentificador;
    private Long tipoCompensacaoChTerceirosIdentificador;
    private Long tituloIdentificador;
}
