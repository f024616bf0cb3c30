package com.fenrevio.touchvomodel.vo.opcoescontabeis.web;


public class DTOOpcoesContabeis {
}
