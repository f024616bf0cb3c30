package com.fenrevio.touchvomodel.vo.itemtransferenciacolaboradorcentrocusto.web;


public class DTOItemTransferenciaColaboradorCentroCusto {
}
