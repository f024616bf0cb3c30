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
public class ItemProvisaoDec implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    private Double vlrAposentadoria25Anos;
    private Double vlrDec;
    private Double vlrFgts;
    private Double vlrInssEmpresa;
    private Double vlrInssTerceiros;
    private Double vlrRat;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PROVISAO")
    private ProvisaoDec provisao;
    private Double valorMensal;

    public ItemProvisaoDec(Colaborador colaborador, Double doubleValue, Double doubleValue2, Double doubleValue3, Double doubleValue4, Double doubleValue5, Double doubleValue6, Double doubleValue7, Double doubleValue8, Double doubleValue9, Double doubleValue10, Double doubleValue11, Double doubleValue12) {
        // DRAFT-BODY
    }
}
