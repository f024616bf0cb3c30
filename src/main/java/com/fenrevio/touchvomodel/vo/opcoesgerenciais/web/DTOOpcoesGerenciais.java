/*
 * Holds a flat record of boxed fields with Lombok accessors and no behavior; every field is null
 * until set.
 */
package com.fenrevio.touchvomodel.vo.opcoesgerenciais.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOOpcoesGerenciais {

    private Long identificador;
    private Long centroCustoAdiantViagemIdentificador;
    private Long centroCustoTituloNFCeControleCaixaIdentificador;
    private Short gerarLancGerencialTituloNFCeControleCaixa;
    /**
     * Double while its neighbours are Short; readers must unbox it as a Double.
     */
    private Double gerarLancamentosGerenciais;
    private Short gerarLancamentosGerenciaisAnaliseOrcamentaria;
    private Short gerarLancamentosGerenciaisComo;
    /**
     * A String, with no set of allowed values enforced here.
     */
    private String gerarlancamentoGerencialRecapagem;
    private String lancarCentroCusto;
    /**
     * Also a Double, so null must be checked before unboxing.
     */
    private Double obrigarInfCCCotCompraOrdCompra;
    private Long planoContaRecapagemIdentificador;
    private Date dataCadastro;
    private Long empresaIdentificador;
}
