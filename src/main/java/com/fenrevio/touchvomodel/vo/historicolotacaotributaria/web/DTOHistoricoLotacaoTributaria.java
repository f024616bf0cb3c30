package com.fenrevio.touchvomodel.vo.historicolotacaotributaria.web;


public class DTOHistoricoLotacaoTributaria {
}
