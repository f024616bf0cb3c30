package com.fenrevio.touchvomodel.vo.relacionamentopessoaagemaillog;


public class DTORelacionamentoPessoaAgEmailLog {
}
