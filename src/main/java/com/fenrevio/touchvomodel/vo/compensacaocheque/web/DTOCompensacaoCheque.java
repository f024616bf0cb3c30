/*
 * Lombok bean of a cheque compensation: cheque, date, group and lote contábil identifiers and a
 * Short tipoCompensacao.
 */
package com.fenrevio.touchvomodel.vo.compensacaocheque.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCompensacaoCheque {

    private Long identificador;
    private Long chequeIdentificador;
    private Date dataCompensacao;
    private Long grupoCompensacaoIdentificador;
    private Long loteContabilIdentificador;
    private Short tipoCompensacao;
}
