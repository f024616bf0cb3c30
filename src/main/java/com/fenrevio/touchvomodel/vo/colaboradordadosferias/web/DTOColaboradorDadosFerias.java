package com.fenrevio.touchvomodel.vo.colaboradordadosferias.web;


public class DTOColaboradorDadosFerias {
}
