package com.fenrevio.touchvomodel.vo.arquivamentodoc.web;


public class DTOArquivamentoDocRes {
}
