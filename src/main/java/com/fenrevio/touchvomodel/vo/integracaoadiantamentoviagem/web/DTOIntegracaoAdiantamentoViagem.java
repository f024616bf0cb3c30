package com.fenrevio.touchvomodel.vo.integracaoadiantamentoviagem.web;


public class DTOIntegracaoAdiantamentoViagem {
}
