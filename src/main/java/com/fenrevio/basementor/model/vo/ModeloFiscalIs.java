/*
 * Maps IS tax settings: a Double rate, lazy references to the IS tax classification and incidence,
 * four base-composition values, a Short rate type and a validity date.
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
public class ModeloFiscalIs implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double aliquotaPercIS;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_TRIB_IS")
    private ClassificacaoTributariaIS classificacaoTribIs;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_TRIBUTARIA_IS")
    private IncidenciaIS incidenciaTributariaIS;
    /**
     * These four base-composition values are Strings, unlike the Short settings the other fiscal
     * models use, so they must be compared as text.
     */
    private String incluiDescontoBC;
    private String incluiDespAcessBC;
    private String incluiFreteBC;
    private String incluiSeguroBC;
    private Short tipoAliquotaQtdVlr;
    /**
     * This is a java.util.Date, so callers share a mutable object through the getter and setter.
     */
    private Date dataValidade;
}
