package com.fenrevio.touchvomodel.vo.afastamentocolaborador.web;


public class DTOAfastamentoColaborador {
}
