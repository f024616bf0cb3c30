package com.fenrevio.basementorvalidator.entities.impl.cotacaocompra;


public class ValidBeforeCalcItemCotacao {
}
