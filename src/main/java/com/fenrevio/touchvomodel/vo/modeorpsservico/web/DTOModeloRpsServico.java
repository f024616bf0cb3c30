package com.fenrevio.touchvomodel.vo.modeorpsservico.web;


public class DTOModeloRpsServico {
}
