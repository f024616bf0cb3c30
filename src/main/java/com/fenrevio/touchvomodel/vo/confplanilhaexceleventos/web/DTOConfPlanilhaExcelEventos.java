package com.fenrevio.touchvomodel.vo.confplanilhaexceleventos.web;

import lombok.Getter;
import lombok.Setter;

/**
 * A spreadsheet layout configuration sent by the web, with the spreadsheet file (as text).
 */
@Getter
@Setter
public class DTOConfPlanilhaExcelEventos {

    private String arquivoPlanilha;
}
