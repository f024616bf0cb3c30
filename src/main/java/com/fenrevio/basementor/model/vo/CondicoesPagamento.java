/*
 * JPA entity holding the numeric settings of a CondicoesPagamento row, such as entrada,
 * numeroParcelas, numeroDiasVencimento, majoracaoPreco and minoracaoComissao, together with its
 * nome and lazy links to a CarteiraCobranca and a MeioPagamento.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class CondicoesPagamento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CART_COBRANCA_DESTINO")
    private CarteiraCobranca cartCobrancaDestino;
    private Short condMutante;
    private Integer entrada;
    private Integer excluirDiasNaoUteis;
    private Double majoracaoPreco;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MEIO_PAGAMENTO")
    private MeioPagamento meioPagamento;
    private Double minoracaoComissao;
    private Short mutanteFixa;
    private String nome;
    private Integer nrMaximoDiasMedios;
    private Integer numeroDiasVencimento;
    private Integer numeroParcelas;
    /**
     * Kept as free text next to the numeric counts; nothing in this class parses it or checks it
     * against numeroParcelas.
     */
    private String parcelasMutante;
    private Short ativo;
    private String codigoSincronizacao;
    private Short tipoCondEntrada;
    private Short tipoCondSaida;

    /**
     * The condition's name, as the quotation labels show it.
     */
    @Override
    public String toString() {
        // Returns null when nome was never set, so callers that concatenate the result get the
        // text "null".
        return nome;
    }
}
