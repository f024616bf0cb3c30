package com.fenrevio.touchvomodel.vo.confplanilhaexcelcotcompra.web;

import lombok.Getter;
import lombok.Setter;

/**
 * A spreadsheet layout configuration sent by the web, with the spreadsheet file (as text).
 */
@Getter
@Setter
public class DTOConfPlanilhaExcelCotCompra {

    private String arquivoPlanilha;
}
