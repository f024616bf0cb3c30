package com.fenrevio.touchvomodel.vo.eventoosprodsobenc.web;


public class DTOEventoOsProdSobEnc {
}
