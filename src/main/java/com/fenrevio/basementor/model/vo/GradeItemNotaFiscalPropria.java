/*
 * Maps a JPA entity, stored in table GRADE_ITEM_NOTA_PROPRIA, that holds the per-GradeCor quantity
 * and cost figures of an ItemNotaFiscalPropria. It also carries the stock centre, company, lot,
 * entry or exit date and two Short fields, entradaSaida and movimentacaoFisica.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.CascadeType;
import javax.persistence.Column;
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
@Table(name = "GRADE_ITEM_NOTA_PROPRIA")
@Getter
@Setter
public class GradeItemNotaFiscalPropria implements InterfaceVO {

    /**
     * The key column is named ID_GRADE_ITEM_NOTA_PROPRIA instead of the column name the field
     * would get by default.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_GRADE_ITEM_NOTA_PROPRIA")
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    private Date dataEntradaSaida;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short entradaSaida;
    /**
     * Cascade ALL means that persisting or merging this row also persists or merges the
     * EstoqueTerceiros, and removing this row also removes the referenced EstoqueTerceiros.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ESTOQUE_TERCEIROS")
    private EstoqueTerceiros estoqueTerceiros;
    /**
     * Stored as given; nothing in the entity applies it to quantidade or to the values.
     */
    private Double fatorConversao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_NOTA_FISCAL_PROPRIA")
    private ItemNotaFiscalPropria itemNotaFiscalPropria;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_FABRICACAO")
    private LoteFabricacao loteFabricacao;
    private Short movimentacaoFisica;
    private Double quantidade;
    private Double valorCusto;
    private Double valorTransfFiscal;
    private Double valorUltPrecoCompra;

    public GradeItemNotaFiscalPropria() {
    }

    /**
     * Presets only gradeCor; everything else, quantidade included, stays null.
     */
    public GradeItemNotaFiscalPropria(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }
}
