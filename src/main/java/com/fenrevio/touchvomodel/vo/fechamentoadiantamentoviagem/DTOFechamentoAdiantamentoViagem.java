/*
 * Holds a despesas list of DTOFechamAdiantamentoViagem rows in a mutable Lombok bean, alongside
 * amount and balance fields that are set here, not computed.
 */
package com.fenrevio.touchvomodel.vo.fechamentoadiantamentoviagem;

import com.fenrevio.touchvomodel.vo.fechamadiantamentoviagem.web.DTOFechamAdiantamentoViagem;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOFechamentoAdiantamentoViagem {

    private Long identificador;
    private Long adiantamentoViagemIdentificador;
    private Date dataCadastro;
    private Date dataFechamento;
    /**
     * Not initialized, so getDespesas() returns null until a list is set.
     */
    private List<DTOFechamAdiantamentoViagem> despesas;
    private Long empresaIdentificador;
    private Long tituloFechamentoIdentificador;
    private Double valorAdiantamento;
    private Double valorDespesas;
    private String integracao;
    private Double saldoAdiantamento;
    private Double saldoAnterior;
}
