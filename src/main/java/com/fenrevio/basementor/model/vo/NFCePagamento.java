/*
 * Maps a payment as a JPA entity: amounts, net value, change, installment count, TEF and card
 * data, lazy links to payment lookups, a coupon and the NFCe, and three child lists. Each list is
 * the inverse side of a relation owned by an nfcePagamento field in the child entity. Each list
 * cascades all operations, so persisting, merging or removing a payment does the same to its
 * cheques, NFCeTitulo rows and generated Titulo rows.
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
public class NFCePagamento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BANDEIRA_CARTAO_N_FE")
    private BandeiraCartaoNFe bandeiraCartaoNFe;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BANDEIRA_TEF")
    private BandeiraTEF bandeiraTEF;
    /**
     * With mappedBy, NFCeChequeTerceiros holds the foreign key, so a cheque added here is linked
     * only if its own nfcePagamento is also set. orphanRemoval deletes a cheque once it is taken
     * out of this list.
     */
    @OneToMany(mappedBy = "nfcePagamento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NFCeChequeTerceiros> chequeTerceiros = new ArrayList<>();
    private String codigoBandeiraTEF;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
    private CondicoesPagamento condicoesPagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CREDENCIADORA_CREDITO_DEBITO")
    private Pessoa credenciadoraCreditoDebito;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MEIO_PAGAMENTO")
    private MeioPagamento meioPagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NFCE")
    private NFCe nfce;
    private String nrAutorizacao;
    private Integer numeroParcelas;
    private Short permitirTEF;
    private String serialForSinc;
    private String serialForSincCupomDesconto;
    private Short status;
    private Short tipoIntegracao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PAGAMENTO_N_FE")
    private TipoPagamentoNFe tipoPagamentoNFe;
    /**
     * The list starts empty, so new payments can take children without a null check. The link
     * itself is written by NFCeTitulo.nfcePagamento through ID_NFCE_PAGAMENTO.
     */
    @OneToMany(mappedBy = "nfcePagamento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NFCeTitulo> titulos = new ArrayList<>();
    @OneToMany(mappedBy = "nfcePagamento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Titulo> titulosGerados = new ArrayList<>();
    private Double valor;
    private Double valorLiquido;
    private Double valorTroco;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CUPOM_DESCONTO")
    private CupomDesconto cupomDesconto;
    /**
     * Unlike the other references, persist and merge cascade here, so a new GrupoDeBaixa is saved
     * with the payment. Removing the payment does not remove the group.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_GRUPO_DE_BAIXA_CUPOM_DESCONT")
    private GrupoDeBaixa grupoDeBaixaCupomDesconto;

    public NFCePagamento() {
    }
}
