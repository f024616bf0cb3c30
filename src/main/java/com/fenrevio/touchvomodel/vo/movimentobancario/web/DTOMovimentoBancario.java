/*
 * Carries one bank movement as flat nullable fields with Lombok accessors. It holds dates, a Short
 * debCred code, valor, historico text, the Long ids of related accounts, batches, cheques and
 * transfers, and a list of counterpart entries.
 */
package com.fenrevio.touchvomodel.vo.movimentobancario.web;

import com.fenrevio.touchvomodel.vo.contrapartmovimentobancario.web.DTOContraPartMovimentoBancario;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOMovimentoBancario {

    private Long identificador;
    private Long centroResultadoContFinIdentificador;
    private Long contaValorIdentificador;
    /**
     * Has no initializer, so it stays null until set; check it before iterating.
     */
    private List<DTOContraPartMovimentoBancario> contraPartMovimentoBancario;
    private Date dataCadastro;
    private Date dataCompensacao;
    private Date dataLancamento;
    private Short debCred;
    private Long empresaIdentificador;
    private Long grupoDeBaixaFormasIdentificador;
    private String historico;
    private Long historicoPadraoIdentificador;
    private Long integracaoMovBancarioMovimentoIdentificador;
    private Long loteContabilIdentificador;
    private Long modeloLancamentoBancarioIdentificador;
    private Short movimentoConciliacao;
    private Short naoContabilizarMov;
    private Long transferenciaValorIdentificador;
    /**
     * Stored as given; nothing here derives it from the counterpart entries.
     */
    private Double valor;
    private Long chequeIdentificador;
    private Long chequeTerceirosIdentificador;
    private Date dataAtualizacao;
}
