/*
 * Persists one payment entry of a NotaFiscalPropria as a JPA entity, with getters and setters
 * generated by Lombok. Lazy many-to-one links tie the entry to its nota and to lookup rows such as
 * MeioPagamento, TipoPagamentoNFe and CondicoesPagamento. Its titulos and chequeTerceiros are
 * children that are saved and deleted with the entry. faturaTitulosNF only reflects FaturaTituloNF
 * rows that point back here and cascades nothing.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class InfPagamentoNfPropria implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Each many-to-one here is lazy, so the related row loads on first access, and reading it
     * after the persistence context has closed can fail.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BANDEIRA_CARTAO_N_FE")
    private BandeiraCartaoNFe bandeiraCartaoNFe;
    /**
     * Cascade ALL with orphanRemoval means that removing a cheque from this list deletes its row
     * on flush. The child's infPagamentoNfPropria field writes the foreign key, so a new cheque
     * must have that field set to this entry.
     */
    @OneToMany(mappedBy = "infPagamentoNfPropria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<InfPagNfPropriaChequeTerceiros> chequeTerceiros = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
    private CondicoesPagamento condicoesPagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CREDENCIADORA_CREDITO_DEBITO")
    private Pessoa credenciadoraCreditoDebito;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MEIO_PAGAMENTO")
    private MeioPagamento meioPagamento;
    private Short naoGerarComissao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
    private NotaFiscalPropria notaFiscalPropria;
    private String nrAutorizacao;
    private String serialForSinc;
    private String serialForSincCupomDesconto;
    private Short tipoIntegracao;
    private Short tipoPagDifal;
    private Short tipoPagRetido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PAGAMENTO_N_FE")
    private TipoPagamentoNFe tipoPagamentoNFe;
    @OneToMany(mappedBy = "infPagamentoNfPropria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Titulo> titulos = new ArrayList<>();
    private Double valor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BANDEIRA_TEF")
    private BandeiraTEF bandeiraTEF;
    private String codigoBandeiraTEF;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CUPOM_DESCONTO")
    private CupomDesconto cupomDesconto;
    /**
     * Only PERSIST and MERGE cascade, so saving this entry also saves a new GrupoDeBaixa, but
     * deleting the entry leaves the group in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_GRUPO_DE_BAIXA_CUPOM_DESCONT")
    private GrupoDeBaixa grupoDeBaixaCupomDesconto;
    private Integer numeroParcelas;
    private String parcelas;
    private Short permitirTEF;
    private Double valorBruto;
    private Double valorTroco;
    /**
     * Nothing cascades here, so FaturaTituloNF rows must be saved and deleted on their own.
     */
    @OneToMany(mappedBy = "infPagamentoNfPropria")
    private List<FaturaTituloNF> faturaTitulosNF = new ArrayList<>();

    public InfPagamentoNfPropria() {
    }
}
