package com.fenrevio.touchvomodel.vo.conjuntotransportador.web;


public class DTOConjuntoTransportador {
}
