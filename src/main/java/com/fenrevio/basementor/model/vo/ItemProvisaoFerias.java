/*
 * JPA entity that stores, for one Colaborador under a ProvisaoFerias, Double values and the date
 * of the last vacation, all computed outside and stored as given. The full constructor does not
 * take valorMensal or provisao, so both stay null unless they are set afterwards.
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
    private Double vlrSalarioBase;
    private Double vlrMedias;
    private Double vlrMaiorRemuneracao;
    private Date dataUltimasFerias;
    private Double vlrPis;

    /**
     * No-argument constructor required by JPA; every field stays null.
     */
    public ItemProvisaoFerias() {
    }

    /**
     * Vacation provision of an employee with the charges computed on it.
     */
    public ItemProvisaoFerias(Colaborador colaborador, Double vlrSalarioBase, Double vlrMedias, Double avos,
            Double vlrFerias, Double vlrFerias13, Double vlrInssEmpresa, Double vlrInssTerceiros, Double vlrFgts,
            Double vlrMaiorRemuneracao, Double vlrRat, Double vlrAposentadoria25, Date dataUltimasFerias, Double vlrPis) {
        // Assigns its fourteen positional arguments by name. vlrMaiorRemuneracao comes tenth here
        // but fourth in ItemProvisaoDec's constructor, and most arguments are Doubles, so mixing
        // up the order compiles silently. valorMensal is never assigned here, unlike in
        // ItemProvisaoDec, and stays null until its setter is called.
        this.colaborador = colaborador;
        this.vlrSalarioBase = vlrSalarioBase;
        this.vlrMedias = vlrMedias;
        this.avos = avos;
        this.vlrFerias = vlrFerias;
        this.vlrFerias13 = vlrFerias13;
        this.vlrInssEmpresa = vlrInssEmpresa;
        this.vlrInssTerceiros = vlrInssTerceiros;
        this.vlrFgts = vlrFgts;
        this.vlrMaiorRemuneracao = vlrMaiorRemuneracao;
        this.vlrRat = vlrRat;
        this.vlrAposentadoria25 = vlrAposentadoria25;
        this.dataUltimasFerias = dataUltimasFerias;
        this.vlrPis = vlrPis;
    }
}
