/*
 * JPA entity, mapped to table LEAD_TIME_FORN_PROD_INF_FISCAL, that attaches fiscal and commercial
 * terms to one LeadTimeFornProduto row through column ID_LEAD_TIME_FORN_PRODUTO. The terms are
 * payment conditions, a fiscal model, an operation nature, a freight type and a negotiated unit
 * value. Lombok generates the accessors. Every association is lazy, so each one is loaded on first
 * access rather than with the row.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "LEAD_TIME_FORN_PROD_INF_FISCAL")
@Getter
@Setter
public class LeadTimeFornProdutoInfFiscal implements InterfaceVO {

    /**
     * Drawn from a database sequence when the row is persisted, and null until then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
    private CondicoesPagamento condicoesPagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL")
    private ModeloFiscal modeloFiscal;
    private String motivoAqPref;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    private NaturezaOperacao naturezaOperacao;
    /**
     * Installments are kept as free text, and nothing here parses them.
     */
    private String parcelas;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_FRETE")
    private TipoFrete tipoFrete;
    private Double valorUnitNegociado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LEAD_TIME_FORN_PRODUTO")
    private LeadTimeFornProduto leadTimeFornProduto;
}
