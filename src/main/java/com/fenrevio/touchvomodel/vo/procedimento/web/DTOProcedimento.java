package com.fenrevio.touchvomodel.vo.procedimento.web;


public class DTOProcedimento {
}
