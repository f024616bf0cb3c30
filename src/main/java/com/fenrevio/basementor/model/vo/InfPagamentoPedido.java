/*
 * Persists one payment entry of a Pedido as a JPA entity with Lombok accessors, lazily linked to
 * lookup rows such as CondicoesPagamento and MeioPagamento. Its titulos are saved and deleted with
 * it. toString labels the entry by its payment condition name and falls back to the id.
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
public class InfPagamentoPedido implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BANDEIRA_CARTAO_N_FE")
    private BandeiraCartaoNFe bandeiraCartaoNFe;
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
    private String nrAutorizacao;
    private String parcelas;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PEDIDO")
    private Pedido pedido;
    private Short tipoIntegracao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PAGAMENTO_N_FE")
    private TipoPagamentoNFe tipoPagamentoNFe;
    /**
     * Cascade ALL with orphanRemoval means a titulo removed from this list is deleted on flush. A
     * new titulo must have its infPagamentoPedido field pointing at this entry.
     */
    @OneToMany(mappedBy = "infPagamentoPedido", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Titulo> titulos = new ArrayList<>();
    /**
     * On a new instance valor and valorLiquido start at 0.0, while valorAcrescimo, valorDesconto
     * and valorTroco start as null.
     */
    private Double valor = 0.0;
    private Double valorLiquido = 0.0;
    private Integer nrDiasMedios;
    private Double valorAcrescimo;
    private Double valorDesconto;
    private Double valorTroco;

    public InfPagamentoPedido() {
    }

    /**
     * The entry's payment condition, as the observation of a blocked release entry shows it.
     */
    @Override
    public String toString() {
        // condicoesPagamento is lazy, so reading its name may need an open persistence context.
        // With no condition and no id yet, String.valueOf returns the text null.
        return condicoesPagamento != null ? condicoesPagamento.getNome() : String.valueOf(identificador);
    }
}
