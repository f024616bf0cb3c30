package com.fenrevio.touchvomodel.vo.infadicionalpesinf.web;


public class DTOInfAdicionalPesInf {
}
