package com.fenrevio.touchvomodel.vo.analiseprvendaprodtab.web;


public class DTOAnalisePrVendaProdTab {
}
