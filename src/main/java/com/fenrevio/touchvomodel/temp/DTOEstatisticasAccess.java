/*
 * Snapshot of service statistics: attendances in progress and queued, the queue grouped by type,
 * open centres, sub-sectors and televisions, each list starting empty. The counts are separate
 * Integer fields, so nothing keeps them equal to the list sizes.
 */
package com.fenrevio.touchvomodel.temp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEstatisticasAccess {

    private List<AtendimentoAndamento> atendimentosAndamento = new ArrayList<>();
    private List<AtendimentoAguardando> atendimentosFila = new ArrayList<>();
    private List<AtendimentoAguardandoTipo> atendimentosFilaTipo = new ArrayList<>();
    private List<CentroAtendimento> centrosAtendimentoAbertos = new ArrayList<>();
    private List<SubSetores> subSetores = new ArrayList<>();
    private List<Televisores> televisores = new ArrayList<>();
    /**
     * The counts stay null until set, unlike the lists, which start empty so callers can add to
     * them without null checks.
     */
    private Integer nrAtendimentoAndamento;
    private Integer nrAtendimentoFila;
    private Integer nrCentrosAtendimentoAbertos;
    private Integer nrTelevisoresConectados;

    public DTOEstatisticasAccess() {
    }

    /**
     * A queued attendance: the holder's name, card and protocol numbers, the waiting time as a
     * Double and the preferred type.
     */
    @Getter
    @Setter
    public static class AtendimentoAguardando {

        private String nome;
        private String nrCartao;
        private String nrProtocolo;
        private Double tempoEspera;
        private String tipoAtendimentoPref;

        public AtendimentoAguardando() {
        }
    }

    /**
     * One queue group with a description, a Short weight, its count and its attendances;
     * nrAtendimentos is set apart from the list's size.
     */
    @Getter
    @Setter
    public static class AtendimentoAguardandoTipo {

        private List<AtendimentoAguardando> atendimentosAguardando = new ArrayList<>();
        private String descricao;
        private Integer nrAtendimentos;
        private Short peso;

        public AtendimentoAguardandoTipo() {
        }
    }

    /**
     * An attendance in progress, which adds the attendant and the service centre to the queued
     * fields.
     */
    @Getter
    @Setter
    public static class AtendimentoAndamento {

        private String atendente;
        private String centroAtendimento;
        private String nome;
        private String nrCartao;
        private String nrProtocolo;
        private Double tempoEspera;
        private String tipoAtendimentoPref;

        public AtendimentoAndamento() {
        }
    }

    @Getter
    @Setter
    public static class CentroAtendimento {

        private String atendente;
        private String codigo;
        private Date dataAbertura;
        private String descricao;
        private String status;
        private String tipoAtendPref;

        public CentroAtendimento() {
        }
    }

    /**
     * Per sub-sector counts of open and paused centres, with an order number and a strategy type
     * held as text.
     */
    @Getter
    @Setter
    public static class SubSetores {

        private String descricao;
        private Integer nrCentrosAtendimentoAbertos;
        private Integer nrCentrosAtendimentoPausados;
        private Integer nrOrdem;
        private String tipoEstrategia;

        public SubSetores() {
        }
    }

    @Getter
    @Setter
    public static class Televisores {

        private String codigo;
        private String descricao;
        private String endereco;

        public Televisores() {
        }
    }
}
