package com.fenrevio.touchvomodel.vo.opcoesfinanceiras.web;


public class DTOOpcoesFinanceiras {
}
