package com.fenrevio.touchvomodel.vo.relacionamentopessoaagemail.web;


public class DTORelacionamentoPessoaAgEmail {
}
