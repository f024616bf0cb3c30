package com.fenrevio.touchvomodel.vo.prospeccaopessoaspessoa.web;


public class DTOProspeccaoPessoasPessoa {
}
