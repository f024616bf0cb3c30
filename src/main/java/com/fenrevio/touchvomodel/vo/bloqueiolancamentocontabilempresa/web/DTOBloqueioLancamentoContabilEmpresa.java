package com.fenrevio.touchvomodel.vo.bloqueiolancamentocontabilempresa.web;


public class DTOBloqueioLancamentoContabilEmpresa {
}
