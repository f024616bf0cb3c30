/*
 * The outer class has no state and namespaces two result groups, S1010 and S1020. Each group is a
 * colaborador label plus a list of items. Both lists start empty and the getters return those same
 * lists, so callers can append without a null check.
 */
package com.fenrevio.touchvomodel.vo.esocfechamentofolha.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOEsocFechamentoFolha {

    @Getter
    @Setter
    public static class DTOESocS1020 {

        private List<DTOEsocItemS1020> itensS1020 = new ArrayList<>();
        /**
         * Carries the DTOToString annotation, as colaborador in DTOEsocS1010 does.
         */
        @DTOToString
        private String colaborador;
    }

    @Getter
    @Setter
    public static class DTOEsocItemS1010 {

        private Double bcCalcInss;
        private Double bcESocialInss;
        private String observacao;
        private Date periodo;
        private String tipoFolha;
        private Double valorInss;
    }

    @Getter
    @Setter
    public static class DTOEsocItemS1020 {

        private Date dataPagamento;
        private String observacao;
        private String tipoMovimento;
        private Double valorIrrf;
        private Double valorPensao;
    }

    @Getter
    @Setter
    public static class DTOEsocS1010 {

        private List<DTOEsocItemS1010> itensS1010 = new ArrayList<>();
        @DTOToString
        private String colaborador;
    }
}
