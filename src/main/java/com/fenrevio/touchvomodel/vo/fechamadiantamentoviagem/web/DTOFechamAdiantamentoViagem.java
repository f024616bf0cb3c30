package com.fenrevio.touchvomodel.vo.fechamadiantamentoviagem.web;


public class DTOFechamAdiantamentoViagem {
}
