package com.fenrevio.basementorvalidator.entities.impl.cte;


public class ValidCTe {
}
