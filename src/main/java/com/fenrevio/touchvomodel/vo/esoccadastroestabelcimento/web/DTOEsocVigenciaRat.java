package com.fenrevio.touchvomodel.vo.esoccadastroestabelcimento.web;


public class DTOEsocVigenciaRat {
}
