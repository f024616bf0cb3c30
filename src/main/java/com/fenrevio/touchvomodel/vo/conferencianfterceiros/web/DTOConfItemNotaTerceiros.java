/*
 * Carries one item of a note being checked: the product and its codigoAuxiliar, plus a list of
 * DTOConfGradeNotaTerceiros. Each grade entry holds the grade, lot and dates, with separate
 * quantities for the lot and for the grade.
 */
package com.fenrevio.touchvomodel.vo.conferencianfterceiros.web;

import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConfItemNotaTerceiros {

    /**
     * Starts empty, so an item with no grades yields an empty list.
     */
    private List<DTOConfItemNotaTerceiros.DTOConfGradeNotaTerceiros> grades = new ArrayList<>();
    private Long itemNotaTerceirosIdentificador;
    private String codigoAuxiliar;
    private String produto;
    private Long produtoIdentificador;
    private Short qtdeNaoFracionada;

    public DTOConfItemNotaTerceiros() {
    }

    /**
     * One grade/lot row of the item, identified by gradeNotaTerceirosIdentificador and
     * gradeCorIdentificador.
     */
    @Getter
    @Setter
    public static class DTOConfGradeNotaTerceiros {

        private Date dataFabricacao;
        private Date dataValidade;
        private Long gradeCorIdentificador;
        private Long gradeNotaTerceirosIdentificador;
        private String loteFabricacao;
        /**
         * quantidadeLote and quantidadeGrade are separate values; nothing here sums lots into the
         * grade total.
         */
        private Double quantidadeLote;
        private String grade;
        private Double quantidadeGrade;

        public DTOConfGradeNotaTerceiros() {
        }
    }
}
