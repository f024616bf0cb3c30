package com.fenrevio.touchvomodel.vo.confplanilhaexceleventos.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOIgnoreField;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A spreadsheet layout configuration sent by the web, with the spreadsheet file (as text).
 */
@Getter
@Setter
public class DTOConfPlanilhaExcelEventos {

    /**
     * The spreadsheet as text; the service stores it as bytes itself.
     */
    @DTOIgnoreField
    private String arquivoPlanilha;
    private Long identificador;
    private List<DTOConfPlanilhaExcelEventos.DTOConfPlanilhaExcelEventosItem> itensConf = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOConfPlanilhaExcelEventosItem {

        private Long identificador;
        private Long confPlanilhaExcelEventosIdentificador;
    }
}
