/*
 * Each batch carries a DTOLancamento list, and each entry carries a list of
 * DTOLancamentoCTBCentroCustos rows. Lombok generates a getter and setter for every field, so each
 * value is a nullable box that callers fill and read in any order.
 */
package com.fenrevio.touchvomodel.vo.lotecontabil.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * An accounting batch with its entries.
 */
@Getter
@Setter
public class DTOLoteContabil {

    /**
     * Starts as an empty ArrayList, so a fresh batch returns an empty list rather than null. The
     * getter returns this same list, so adding to it changes the batch.
     */
    private List<DTOLancamento> lancamentos = new ArrayList<>();
    private Long identificador;
    private Date dataLote;
    private Long empresaIdentificador;
    private Long grupoEmpresaIdentificador;
    private Date dataCadastro;
    private Integer indicador;
    private Short origem;
    /**
     * Stored as given; nothing here sums the entries' valor into totalCreditos or totalDebitos.
     */
    private Double totalCreditos;
    private Double totalDebitos;
    private Long numeroLote;

    /**
     * An accounting entry of the batch.
     */
    @Getter
    @Setter
    public static class DTOLancamento {

        private Date dataCadastro;
        private Long identificador;
        private Long centroResultadoContFinIdentificador;
        private Date dataLancamento;
        private Long grupoEmpresaIdentificador;
        private String historico;
        private Long historicoPadraoIdentificador;
        private Long loteContabilIdentificador;
        private Long planoContaCredIdentificador;
        private Long planoContaDebIdentificador;
        private Double valor;
        private Long empresaIdentificador;
        private Short gerado;
        /**
         * Also empty on creation; nothing here copies the entry's identificador into each row's
         * lancamentoContabilIdentificador.
         */
        private List<DTOLoteContabil.DTOLancamentoCTBCentroCustos> lancamentosCtbCentroCustos = new ArrayList<>();
    }

    @Getter
    @Setter
    public static class DTOLancamentoCTBCentroCustos {

        private Long identificador;
        private Long centroCustoIdentificador;
        private Double valor;
        private Long lancamentoContabilIdentificador;
    }
}
