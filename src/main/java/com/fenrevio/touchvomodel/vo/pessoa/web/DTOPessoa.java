package com.fenrevio.touchvomodel.vo.pessoa.web;


public class DTOPessoa {
}
