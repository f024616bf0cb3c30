package com.fenrevio.touchvomodel.vo.despesasadiantamentoviagem.web;


public class DTODespesasAdiantamentoViagem {
}
