package com.fenrevio.basementorservice.dao.impl.searchentities;


public class DaoConjuntoTranspVeiculoImpl {
}
