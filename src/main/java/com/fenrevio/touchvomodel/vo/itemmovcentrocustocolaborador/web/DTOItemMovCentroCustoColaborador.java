package com.fenrevio.touchvomodel.vo.itemmovcentrocustocolaborador.web;


public class DTOItemMovCentroCustoColaborador {
}
