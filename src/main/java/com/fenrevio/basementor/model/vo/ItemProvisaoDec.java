/*
 * JPA entity that stores, for one Colaborador under a ProvisaoDec, a set of Double values that the
 * caller computes and passes in. The class does no arithmetic, and the full constructor fills
 * every column except provisao and the id.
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
    private Double vlrSalarioBase;
    private Double vlrMedia;
    private Double vlrMaiorRemuneracao;
    private Double avos;
    private Double vlrPis;

    /**
     * No-argument constructor required by JPA; every field stays null.
     */
    public ItemProvisaoDec() {
    }

    /**
     * 13th-salary provision of an employee with the charges computed on it.
     */
    public ItemProvisaoDec(Colaborador colaborador, Double vlrSalarioBase, Double vlrMedia, Double vlrMaiorRemuneracao,
            Double avos, Double vlrDec, Double vlrInssEmpresa, Double vlrInssTerceiros, Double vlrFgts, Double vlrRat,
            Double vlrAposentadoria25Anos, Double vlrPis, Double valorMensal) {
        // Copies its thirteen positional arguments into fields of the same names. The order
        // differs from the field declaration order, and all but the first argument are Doubles, so
        // a swapped argument still compiles and lands in the wrong column. provisao is not a
        // parameter and stays null until it is set, so ID_PROVISAO is written empty unless the
        // caller assigns it before persisting.
        this.colaborador = colaborador;
        this.vlrSalarioBase = vlrSalarioBase;
        this.vlrMedia = vlrMedia;
        this.vlrMaiorRemuneracao = vlrMaiorRemuneracao;
        this.avos = avos;
        this.vlrDec = vlrDec;
        this.vlrInssEmpresa = vlrInssEmpresa;
        this.vlrInssTerceiros = vlrInssTerceiros;
        this.vlrFgts = vlrFgts;
        this.vlrRat = vlrRat;
        this.vlrAposentadoria25Anos = vlrAposentadoria25Anos;
        this.vlrPis = vlrPis;
        this.valorMensal = valorMensal;
    }
}
