package com.fenrevio.touchvomodel.vo.confplanilhaexceleventos.web;


public class DTOConfPlanilhaExcelEventos {
}
