/*
 * Maps a company's management-accounting options: two CentroCusto links, a PlanoContaGerencial
 * link, a set of Short, Double and String settings, and a registration date. Every link is lazy
 * and has no cascade.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class OpcoesGerenciais implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO_ADIANT_VIAGEM")
    private CentroCusto centroCustoAdiantViagem;
    /**
     * Column names in this class are abbreviated and often differ from the field name. For
     * example, centroCustoTituloNFCeControleCaixa is stored in ID_CENT_CUSTO_TITUL_CONTR_CAIXA, so
     * queries and migrations must use the names in the annotations.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENT_CUSTO_TITUL_CONTR_CAIXA")
    private CentroCusto centroCustoTituloNFCeControleCaixa;
    @Column(name = "GER_LAN_GER_TIT_NF_CE_CONT_CAIX")
    private Short gerarLancGerencialTituloNFCeControleCaixa;
    private Double gerarLancamentosGerenciais;
    @Column(name = "GERAR_LANCA_GEREN_ANALIS_ORCAME")
    private Short gerarLancamentosGerenciaisAnaliseOrcamentaria;
    @Column(name = "GERAR_LANCAMENT_GERENCIAIS_COMO")
    private Short gerarLancamentosGerenciaisComo;
    /**
     * The field begins gerarlancamento with a lowercase l, so Lombok generates
     * getGerarlancamentoGerencialRecapagem and setGerarlancamentoGerencialRecapagem, and callers
     * must use that exact spelling.
     */
    @Column(name = "GERARLANCAMENTO_GER_RECAPAGEM")
    private String gerarlancamentoGerencialRecapagem;
    private String lancarCentroCusto;
    @Column(name = "OBRIGA_INF_CC_COT_COMP_ORD_COMP")
    private Double obrigarInfCCCotCompraOrdCompra;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_RECAPAGEM")
    private PlanoContaGerencial planoContaRecapagem;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;

    public OpcoesGerenciais() {
    }
}
