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
public class ItemProvisaoFerias implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double avos;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    private Double vlrAposentadoria25;
    private Double vlrFerias;
    private Double vlrFerias13;
    private Double vlrFgts;
    private Double vlrInssEmpresa;
    private Double vlrInssTerceiros;
    private Double vlrRat;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PROVISAO")
    private ProvisaoFerias provisao;
    private Double valorMensal;

    public ItemProvisaoFerias(Colaborador colaborador, Double doubleValue, Double doubleValue2, Double doubleValue3, Double doubleValue4, Double doubleValue5, Double doubleValue6, Double doubleValue7, Double doubleValue8, Double doubleValue9, Double doubleValue10, Double doubleValue11, Date date, Double doubleValue12) {
        // DRAFT-BODY
    }
}
