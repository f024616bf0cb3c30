package com.fenrevio.touchvomodel.vo.colaboradordependente.web;


public class DTOColaboradorDependente {
}
