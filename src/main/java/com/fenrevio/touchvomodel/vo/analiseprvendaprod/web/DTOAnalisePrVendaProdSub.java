package com.fenrevio.touchvomodel.vo.analiseprvendaprod.web;


public class DTOAnalisePrVendaProdSub {
}
