package com.fenrevio.touchvomodel.vo.pesquisasetorusuario.web;


public class DTOPesquisaSetorUsuario {
}
