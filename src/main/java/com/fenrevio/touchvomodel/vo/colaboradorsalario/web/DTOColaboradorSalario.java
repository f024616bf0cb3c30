package com.fenrevio.touchvomodel.vo.colaboradorsalario.web;


public class DTOColaboradorSalario {
}
