package com.fenrevio.touchvomodel.vo.itemterminotrabalhadorsemvinculo.web;


public class DTOItemTerminoTrabalhadorSemVinculo {
}
