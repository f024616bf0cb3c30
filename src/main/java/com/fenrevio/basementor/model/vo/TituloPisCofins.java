/*
 * JPA entity that stores one row of rates and Double amounts for a Titulo, with lazy links to a
 * Cfop, an IncidenciaPisCofins, a ModeloDocFiscal and an Ncm. Rows are created and deleted through
 * Titulo.tituloPisCofins, which cascades every operation to them and deletes any row taken out of
 * that list. Lombok writes its accessors.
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
public class TituloPisCofins implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double aliquotaCofins;
    private Double aliquotaPis;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CFOP")
    private Cfop cfop;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_PIS_COFINS")
    private IncidenciaPisCofins incidenciaPisCofins;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_DOC_FISCAL")
    private ModeloDocFiscal modeloDocFiscal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NCM")
    private Ncm ncm;
    private Double valorBCCofins;
    private Double valorBCCsll;
    private Double valorBCLei10833;
    private Double valorBCPis;
    private Double valorCofins;
    private Double valorCsll;
    private Double valorIcms;
    private Double valorIcmsST;
    private Double valorIpi;
    private Double valorLei10833;
    private Double valorPis;
    private Double valorProduto;
    /**
     * Owning side of Titulo.tituloPisCofins: JPA writes ID_TITULO from this field, not from the
     * list, so this field must point at the title whose list holds the row.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TITULO")
    private Titulo titulo;

    /**
     * No-argument constructor that JPA uses when it loads a row.
     */
    public TituloPisCofins() {
    }
}
