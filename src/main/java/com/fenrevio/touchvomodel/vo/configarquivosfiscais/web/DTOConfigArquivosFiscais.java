package com.fenrevio.touchvomodel.vo.configarquivosfiscais.web;


public class DTOConfigArquivosFiscais {
}
