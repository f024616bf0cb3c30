package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class BaixaTitulo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CHEQUE")
    private Cheque cheque;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_CONTAS_BAIXA")
    private ContasBaixa contasBaixa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_DE_BAIXA_FORMAS")
    private GrupoDeBaixaFormas grupoDeBaixaFormas;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LANCAMENTO_PIS_COFINS")
    private LancamentoSpedPisCofins lancamentoPisCofins;
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TITULO")
    private Titulo titulo;
    private Double totalOperacao;
    private Double valor;
    private Double valorAdicional;
    private Double vrAbatimento;
    private Double vrAtualizacaoMonetariaPaga = 0.0;
    @Column(name = "VR_ATUALIZAC_MONETARIA_RECEBIDA")
    private Double vrAtualizacaoMonetariaRecebida = 0.0;
    private Double vrConfins = 0.0;
    private Double vrContribSocial = 0.0;
    private Double vrDesconto;
    private Double vrDespBancariaPaga;
    private Double vrDespBancariaRecebida = 0.0;
    private Double vrDespesaCartorioPaga = 0.0;
    private Double vrDespesaCartorioRecebida = 0.0;
    private Double vrIR = 0.0;
    private Double vrIofPago;
    private Double vrIofRecebido = 0.0;
    private Double vrJuros = 0.0;
    private Double vrJurosEmbutido;
    private Double vrMulta = 0.0;
    private Double vrMultaEmbutido;
    private Double vrPis = 0.0;
    private Double vrTaxaCartao;
    private String idTransacaoBancaria;
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_BAIX_TIT_LANC_C_TB_GER_LIQUI")
    private List<LancamentoCtbGerencial> lancCTbGerencialLiquidacao = new ArrayList<>();

    public BaixaTitulo() {
    }

    /**
     * The settlement's total as set (the invoice flows set it); otherwise the amount settled plus
     * interest, fine, social contribution, COFINS and PIS and the bank charges and monetary
     * adjustment of its direction (paid ones add on a payment, received ones on a receipt), less
     * the discount, as the settlement history shows it (CompHistoricoLancBaixaTitulos).
     */
    public Double getTotalOperacao() {
        if (totalOperacao != null) {
            return totalOperacao;
        }
        double extras = valorOuZero(vrDespBancariaPaga) - valorOuZero(vrDespBancariaRecebida) + valorOuZero(vrAtualizacaoMonetariaPaga) - valorOuZero(vrAtualizacaoMonetariaRecebida);
        boolean pagamento = grupoDeBaixaFormas != null && grupoDeBaixaFormas.getGrupoDeBaixa() != null
                && Short.valueOf((short) 0).equals(grupoDeBaixaFormas.getGrupoDeBaixa().getPagRec());
        return valorOuZero(valor) + valorOuZero(vrJuros) + valorOuZero(vrMulta) + valorOuZero(vrContribSocial) + valorOuZero(vrConfins) + valorOuZero(vrPis)
                + (pagamento ? extras : -extras) - valorOuZero(vrDesconto);
    }

    /**
     * A settlement saved without its total keeps the computed one, which the totals by payment
     * form add up.
     */
    @PrePersist
    @PreUpdate
    void guardarTotalOperacao() {
        totalOperacao = getTotalOperacao();
    }

    private static double valorOuZero(Double v) {
        return v == null ? 0.0 : v;
    }

    /**
     * The settlement's number (its identifier), as the texts that name it show it; it carries no
     * other name.
     */
    @Override
    public String toString() {
        return String.valueOf(identificador);
    }
}
