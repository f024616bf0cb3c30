/*
 * JPA entity holding String, Long and Double columns plus seven lazy many-to-one links: cultura,
 * localAplicacaoRecAgro, pragaAlvo, produto, itemNotaFiscalPropria, itemPedido and
 * receitaAgronomica. Every value is stored exactly as set through the Lombok accessors.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.CascadeType;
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
public class ItemReceitaAgronomica implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String areaAplicacao;
    private String codigoSincronizacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CULTURA")
    private Cultura cultura;
    private String descEquipamentoAplicacao;
    private String descModoAplicacao;
    private String descRecomendacoes;
    /**
     * dose and nrAplicacoes are Strings, so no numeric check or conversion happens in this class.
     */
    private String dose;
    /**
     * A plain Long column, not a mapped relation, so JPA does not resolve or enforce what it
     * points to.
     */
    private Long idRelacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOCAL_APLICACAO_REC_AGRO")
    private LocalAplicacaoRecAgro localAplicacaoRecAgro;
    private String nrAplicacoes;
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRAGA_ALVO")
    private PragaAlvo pragaAlvo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private Double quantidadeVendida;
    private String recomendacoesAdicionais;
    /**
     * status is a Double rather than an enum, so any number is accepted.
     */
    private Double status;
    private Double volumeCalda;
    /**
     * This is the only link here that cascades (persist, merge, refresh, detach). The other six
     * targets are not cascaded and must already be persisted or managed when this row is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_ITEM_NOTA_FISCAL_PROPRIA")
    private ItemNotaFiscalPropria itemNotaFiscalPropria;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_PEDIDO")
    private ItemPedido itemPedido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_RECEITA_AGRONOMICA")
    private ReceitaAgronomica receitaAgronomica;

    public ItemReceitaAgronomica() {
    }
}
