package com.fenrevio.touchvomodel.vo.analiseprvendaprod.web;


/**
 * A sub-analysis of a sale price analysis.
 */
public class DTOAnalisePrVendaProdSub {
}
