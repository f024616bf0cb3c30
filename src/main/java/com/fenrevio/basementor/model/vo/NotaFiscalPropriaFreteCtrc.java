/*
 * Persistent entity that links a NotaFiscalPropria and a NotaFiscalTerceiros to a set of freight
 * amounts (cost, freight, available and used, each a Double) and to a GeracaoReciboRpa. Every link
 * is a lazy many-to-one foreign key and none cascades. Lombok generates the accessors, and JPA
 * builds instances through the empty constructor.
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
public class NotaFiscalPropriaFreteCtrc implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double valorCustoCtrc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_PROPRIA")
    private NotaFiscalPropria notaPropria;
    private Double valorDisponivelCtrc;
    private Double valorFreteCtrc;
    private Double valorUtilizadoCtrc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GERACAO_RECIBO_RPA")
    private GeracaoReciboRpa geracaoReciboRpa;
    /**
     * The join column ID_NOTA_TERCEIROS_CTRC has the same name as the one
     * NotaFiscalTerceirosFreteCtrc.notaTerceirosCtrc uses.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_TERCEIROS_CTRC")
    private NotaFiscalTerceiros notaTerceirosCtrc;

    public NotaFiscalPropriaFreteCtrc() {
    }
}
