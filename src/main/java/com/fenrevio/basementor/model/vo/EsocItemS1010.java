/*
 * JPA entity that lazily links one EsocS1010 to the record it was built from. The source is either
 * a FeriasColaborador, a MovimentoFolha, or a MovimentoFolha together with a
 * FolhaComplementarPeriodo. Each constructor sets s1010 plus one of those combinations and leaves
 * the other references null, so a row normally fills only the columns of its own case.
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
public class EsocItemS1010 implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FERIAS")
    private FeriasColaborador ferias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOVIMENTO_FOLHA")
    private MovimentoFolha movimentoFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_S1010")
    private EsocS1010 s1010;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FOLHA_COMPLEMENTAR")
    private FolhaComplementarPeriodo folhaComplementar;

    /**
     * A no-argument constructor is needed by JPA and leaves every reference null.
     */
    public EsocItemS1010() {
    }

    /**
     * This builds an item tied to a FeriasColaborador, leaving movimentoFolha and
     * folhaComplementar null.
     */
    public EsocItemS1010(EsocS1010 esocS1010, FeriasColaborador feriasColaborador) {
        this.s1010 = esocS1010;
        this.ferias = feriasColaborador;
    }

    /**
     * This builds an item tied to a MovimentoFolha, leaving ferias and folhaComplementar null.
     */
    public EsocItemS1010(EsocS1010 esocS1010, MovimentoFolha movimentoFolha) {
        this.s1010 = esocS1010;
        this.movimentoFolha = movimentoFolha;
    }

    /**
     * This works like the two-argument MovimentoFolha form but also records the
     * FolhaComplementarPeriodo, while ferias stays null.
     */
    public EsocItemS1010(EsocS1010 esocS1010, MovimentoFolha movimentoFolha, FolhaComplementarPeriodo folhaComplementarPeriodo) {
        this.s1010 = esocS1010;
        this.movimentoFolha = movimentoFolha;
        this.folhaComplementar = folhaComplementarPeriodo;
    }
}
