/*
 * JPA entity of values tied lazily to one EsocLotacaoTributaria5011 through ID_ESOC_LOTACAO, with
 * an identifier generated from a sequence.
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
public class EsocBasesRemun5011 implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The four bcCp fields and codigoCategoria are text, and the six vlr fields are Double. Every
     * field can be null.
     */
    private String bcCp00;
    private String bcCp15;
    private String bcCp20;
    private String bcCp25;
    private String codigoCategoria;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_LOTACAO")
    private EsocLotacaoTributaria5011 esocLotacao;
    private Double vlrCalcSenat;
    private Double vlrCalcSest;
    private Double vlrDescSenat;
    private Double vlrDescSest;
    private Double vlrSalFamilia;
    private Double vlrSalMaternidade;
}
