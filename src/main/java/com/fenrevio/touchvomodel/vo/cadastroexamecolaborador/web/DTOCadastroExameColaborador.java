package com.fenrevio.touchvomodel.vo.cadastroexamecolaborador.web;


public class DTOCadastroExameColaborador {
}
