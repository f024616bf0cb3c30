/*
 * JPA entity that lazily references one ESocS1020 and a single source record paired with a Short
 * tipo. The source is a FeriasColaborador, a MovimentoFolha, a Recisao or a
 * FolhaComplementarPeriodo. Every constructor except the no-argument one sets tipo and exactly one
 * of those four sources. No constructor sets rescisaoComplementar or terminoTrabSemVinculo, so
 * they are filled only through the Lombok setters.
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
public class EsocItemS1020 implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_S1020")
    private ESocS1020 esocS1020;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FERIAS_COLABORADOR")
    private FeriasColaborador feriasColaborador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FOLHA_COMPLEMENTAR")
    private FolhaComplementarPeriodo folhaComplementar;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOVIMENTO_FOLHA")
    private MovimentoFolha movimentoFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_RESCISAO")
    private Recisao rescisao;
    /**
     * This second Recisao reference has its own column, ID_RESCISAO_COMPLEMENTAR, so one row can
     * point to two different Recisao records.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_RESCISAO_COMPLEMENTAR")
    private Recisao rescisaoComplementar;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TERMINO_TRAB_SEM_VINCULO")
    private TerminoTrabalhadorSemVinculo terminoTrabSemVinculo;
    private Short tipo;

    public EsocItemS1020() {
    }

    /**
     * This fills esocS1020, feriasColaborador and tipo, and every other reference stays null.
     */
    public EsocItemS1020(ESocS1020 eSocS1020, FeriasColaborador feriasColaborador, Short tipo) {
        this.esocS1020 = eSocS1020;
        this.feriasColaborador = feriasColaborador;
        this.tipo = tipo;
    }

    public EsocItemS1020(ESocS1020 eSocS1020, MovimentoFolha movimentoFolha, Short tipo) {
        this.esocS1020 = eSocS1020;
        this.movimentoFolha = movimentoFolha;
        this.tipo = tipo;
    }

    /**
     * The Recisao given here goes into rescisao, not rescisaoComplementar.
     */
    public EsocItemS1020(ESocS1020 eSocS1020, Recisao recisao, Short tipo) {
        this.esocS1020 = eSocS1020;
        this.rescisao = recisao;
        this.tipo = tipo;
    }

    /**
     * Unlike the other constructors, this one leaves esocS1020 null, so setEsocS1020 must be
     * called if the row needs that parent.
     */
    public EsocItemS1020(FolhaComplementarPeriodo folhaComplementarPeriodo, Short tipo) {
        this.folhaComplementar = folhaComplementarPeriodo;
        this.tipo = tipo;
    }
}
