/*
 * Persists one invoice listed on a Cte: number, serie, issue date, weight, nrPedido and nrRomaneio
 * texts, ICMS and ICMS-ST bases and values, product and total values, plus lazy links to its Cfop,
 * ModeloDocFiscal and Cte. Values are stored exactly as entered; no field has a default, and this
 * class derives no value from another.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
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
public class CteNf implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CFOP")
    private Cfop cfop;
    /**
     * Owning link to the Cte; ID_CTE is written from this field.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CTE")
    private Cte cte;
    private Date dataEmissao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_DOC_FISCAL")
    private ModeloDocFiscal modeloDocFiscal;
    private String nrPedido;
    private String nrRomaneio;
    private Long numero;
    private Double peso;
    private String pinSuframa;
    private String serie;
    private Double vrBcIcms;
    private Double vrBcIcmsSt;
    private Double vrIcms;
    private Double vrIcmsSt;
    private Double vrProdutos;
    private Double vrTotal;

    public CteNf() {
    }
}
