package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EsocBasesRemun5011 implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String bcCp00;
    private String bcCp15;
    private String bcCp20;
    private String bcCp25;
    private String codigoCategoria;
    private String esocLotacao;
    private Double vlrCalcSenat;
    private Double vlrCalcSest;
    private Double vlrDescSenat;
    private Double vlrDescSest;
    private Double vlrSalFamilia;
    private Double vlrSalMaternidade;
}
