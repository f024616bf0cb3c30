package com.fenrevio.touchvomodel.vo.relacionamentopessoalog.web;


public class DTORelacionamentoPessoaLog {
}
