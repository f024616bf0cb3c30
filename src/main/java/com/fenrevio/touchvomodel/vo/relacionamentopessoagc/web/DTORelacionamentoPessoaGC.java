package com.fenrevio.touchvomodel.vo.relacionamentopessoagc.web;


public class DTORelacionamentoPessoaGC {
}
