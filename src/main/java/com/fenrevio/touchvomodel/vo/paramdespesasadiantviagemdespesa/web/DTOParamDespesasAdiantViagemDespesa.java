package com.fenrevio.touchvomodel.vo.paramdespesasadiantviagemdespesa.web;


public class DTOParamDespesasAdiantViagemDespesa {
}
