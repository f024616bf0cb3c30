package com.fenrevio.touchvomodel.vo.pessoa;


public class DTOPessoaRes {
}
