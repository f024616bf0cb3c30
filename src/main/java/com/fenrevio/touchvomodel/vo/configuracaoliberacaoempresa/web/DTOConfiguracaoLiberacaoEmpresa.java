package com.fenrevio.touchvomodel.vo.configuracaoliberacaoempresa.web;


public class DTOConfiguracaoLiberacaoEmpresa {
}
