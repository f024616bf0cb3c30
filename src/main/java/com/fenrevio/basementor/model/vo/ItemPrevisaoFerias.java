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
public class ItemPrevisaoFerias implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    private Double diasGozados;
    private Date fimPeriodoAquisitivo;
    private Date gozoFeriasFinal;
    private Date vencFerias;
    private Date gozoFeriasInicial;
    private Date inicioPeriodoAquisitivo;
    private Double numeroAvos;
    private Date pagFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PREVISAO")
    private PrevisaoFerias previsao;

    public ItemPrevisaoFerias() {
    }

    public void setaVencer(Short shortValue) {
        // DRAFT-BODY
    }
}
