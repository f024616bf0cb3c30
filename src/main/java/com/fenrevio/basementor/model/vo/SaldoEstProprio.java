/*
 * JPA entity holding one dated stock record with a tipoSaldo code and the incoming, outgoing and
 * internal outgoing quantities for a combination of Produto, GradeCor, CentroEstoque and Empresa.
 * Its quantities are fixed-precision BigDecimal, unlike the Double amounts of the other entities
 * here.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.math.BigDecimal;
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
public class SaldoEstProprio implements InterfaceVO {

    /**
     * The identifier maps to column ID_SALDO_EST_PROPRIO instead of the default name derived from
     * the field.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_SALDO_EST_PROPRIO")
    private Long identificador;
    private Date dataSaldo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    // Exact decimals: the stock movement query of ServiceSaldoEstoqueImpl.getMovimentacoes reads
    // these columns as BigDecimal.
    @Column(precision = 18, scale = 6)
    private BigDecimal qtdEntradaDia;
    /**
     * Precision 18 with scale 6 leaves 12 integer digits, so the largest storable magnitude is
     * 999999999999.999999.
     */
    @Column(precision = 18, scale = 6)
    private BigDecimal qtdSaidaDia;
    @Column(precision = 18, scale = 6)
    private BigDecimal qtdSaidaDiaInterno;
    private Short tipoSaldo;
}
