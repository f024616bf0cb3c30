/*
 * JPA entity for one dated quantidade, tied lazily to a partner Pessoa, an Empresa, a
 * NaturezaOperacao and to grade items of a NotaFiscalPropria and of a third-party note. A row can
 * point to another EstoqueTerceiros as its mae row, so rows form chains.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class EstoqueTerceiros implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_ESTOQUE_TERCEIROS")
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_PARCEIRO")
    private Pessoa pessoaParceiro;
    /**
     * Stored in column DATA_ rather than the default column name.
     */
    @Column(name = "DATA_")
    private Date data;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_ITEM_NOTA_PROPRIA")
    private GradeItemNotaFiscalPropria gradeItemNotaPropria;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_ITEM_NOTA_TERCEIROS")
    private GradeItemNotaTerceiros gradeItemNotaTerceiros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    private NaturezaOperacao naturezaOperacao;
    private Double quantidade;
    /**
     * Self reference, null when there is no mae row; each level is a lazy proxy, so walking a
     * chain can issue one query per level.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESTOQUE_TERCEIROS_MAE")
    private EstoqueTerceiros estoqueTerceirosMae;
    private Short desativaMovTerceiros;

    public EstoqueTerceiros() {
    }
}
