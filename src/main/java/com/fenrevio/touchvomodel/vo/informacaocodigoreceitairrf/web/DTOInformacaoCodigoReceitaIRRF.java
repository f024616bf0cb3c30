package com.fenrevio.touchvomodel.vo.informacaocodigoreceitairrf.web;


public class DTOInformacaoCodigoReceitaIRRF {
}
