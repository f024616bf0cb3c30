/*
 * Freight entry stored in NT_FISCAL_TERCEIROS_FRETE_CTRC, holding cost, freight, available and
 * used amounts as Doubles, plus lazy links to a GeracaoReciboRpa and to two NotaFiscalTerceiros
 * rows. The notaTerceiros link owns the notaTerceirosFreteCtrc list of the note it points to, so
 * that note's saves and deletes cascade to these rows.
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
@Table(name = "NT_FISCAL_TERCEIROS_FRETE_CTRC")
@Getter
@Setter
public class NotaFiscalTerceirosFreteCtrc implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * This is a second, separate link to NotaFiscalTerceiros through ID_NOTA_TERCEIROS_CTRC, and
     * no collection in NotaFiscalTerceiros is mapped by it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_TERCEIROS_CTRC")
    private NotaFiscalTerceiros notaTerceirosCtrc;
    private Double valorCustoCtrc;
    private Double valorDisponivelCtrc;
    private Double valorFreteCtrc;
    private Double valorUtilizadoCtrc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_TERCEIROS")
    private NotaFiscalTerceiros notaTerceiros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GERACAO_RECIBO_RPA")
    private GeracaoReciboRpa geracaoReciboRpa;

    public NotaFiscalTerceirosFreteCtrc() {
    }
}
