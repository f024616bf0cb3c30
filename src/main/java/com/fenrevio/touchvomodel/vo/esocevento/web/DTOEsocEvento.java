package com.fenrevio.touchvomodel.vo.esocevento.web;


public class DTOEsocEvento {
}
