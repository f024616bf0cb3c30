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

/**
 * Hourly cost of a productive cell in a production cost analysis (the rate the analysis starts from and the rate it computed).
 */
@Entity
@Getter
@Setter
public class AnaliseCustoCelProd implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ANALISE_CUSTO_PROD")
    private AnaliseCustoProd analiseCustoProd;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CELULA_PRODUTIVA")
    private CelulaProdutiva celulaProdutiva;
    private Double custoHoraInicial;
    private Double custoHora;
}
