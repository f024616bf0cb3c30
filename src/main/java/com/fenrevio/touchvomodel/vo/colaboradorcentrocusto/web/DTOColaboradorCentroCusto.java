package com.fenrevio.touchvomodel.vo.colaboradorcentrocusto.web;


public class DTOColaboradorCentroCusto {
}
