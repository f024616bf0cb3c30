/*
 * Maps, as a JPA entity, the tax amounts and their calculation bases recorded for one BaixaTitulo,
 * together with natRendReinf, a ModeloDocFiscal and a TituloPisCofins. Each valorBC field keeps a
 * base beside its matching amount, and every value is a nullable Double.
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
public class BaixaTituloPisCofins implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Owning side: the BaixaTitulo's key lives in ID_BAIXA_TITULO on this table.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BAIXA_TITULO")
    private BaixaTitulo baixaTitulo;
    /**
     * Kept as free text; no length or format is enforced here.
     */
    private String natRendReinf;
    private Double valorBCCofins;
    private Double valorBCCsll;
    private Double valorBCLei10833;
    private Double valorBCPis;
    private Double valorCofins;
    private Double valorCsll;
    private Double valorLei10833;
    private Double valorPis;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_DOC_FISCAL")
    private ModeloDocFiscal modeloDocFiscal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TITULO_PIS_COFINS")
    private TituloPisCofins tituloPisCofins;
}
