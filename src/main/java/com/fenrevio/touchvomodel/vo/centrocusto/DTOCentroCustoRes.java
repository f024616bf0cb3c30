package com.fenrevio.touchvomodel.vo.centrocusto;


public class DTOCentroCustoRes {
}
