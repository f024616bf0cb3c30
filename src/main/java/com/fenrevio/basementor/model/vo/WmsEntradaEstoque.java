/*
 * JPA entity for the header of a stock entry. It holds dates, flags, text and stored totals, plus
 * optional lazy references to the possible sources of the entry (production notice, balance setup,
 * own or third-party invoice, stock transfer). Its item list owns WmsEntradaEstoqueItem rows,
 * which in turn own WmsEntradaEstoqueGrade rows, giving a three-level cascade from header to
 * grade.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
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
public class WmsEntradaEstoque implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Each source reference is an independent nullable foreign key. Nothing here requires exactly
     * one of them to be set.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COMUNICADO_PRODUCAO")
    private ComunicadoProducao comunicadoProducao;
    private Date dataCadastro;
    private Date dataEntrada;
    private String descricao;
    private Short efetivarEntrada;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_IMPLANTACAO_SALDOS")
    private ImplantacaoSaldos implantacaoSaldos;
    /**
     * This list is the inverse of WmsEntradaEstoqueItem.wmsEntradaEstoque, so each item needs that
     * field set to be linked. Removing the header or an item cascades down to the items and their
     * grades.
     */
    @OneToMany(mappedBy = "wmsEntradaEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<WmsEntradaEstoqueItem> itens = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
    private NotaFiscalPropria notaFiscalPropria;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_TERCEIROS")
    private NotaFiscalTerceiros notaFiscalTerceiros;
    private String observacao;
    /**
     * The header totals are stored values, not computed from itens. They keep whatever the caller
     * last set.
     */
    private Double pesoTotal;
    private Double quantidadeTotal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSFERENCIA_EST_ENTRADA")
    private TransferenciaCentroEstoque transferenciaEstEntrada;
    private Double volumeTotal;

    public WmsEntradaEstoque() {
    }
}
