package com.fenrevio.touchvomodel.vo.grupodesituacoesgrupo.web;


public class DTOGrupoDeSituacoesGrupo {
}
