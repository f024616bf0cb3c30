package com.fenrevio.touchvomodel.vo.confplanilhaexcelcotcompra.web;


public class DTOConfPlanilhaExcelCotCompra {
}
