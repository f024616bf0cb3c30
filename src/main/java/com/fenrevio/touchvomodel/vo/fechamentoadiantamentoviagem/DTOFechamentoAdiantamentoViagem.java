package com.fenrevio.touchvomodel.vo.fechamentoadiantamentoviagem;


public class DTOFechamentoAdiantamentoViagem {
}
