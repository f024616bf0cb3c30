package com.fenrevio.touchvomodel.vo.propcomercialmodfichatec.web;


public class DTOPropComercialModFichaTec {
}
