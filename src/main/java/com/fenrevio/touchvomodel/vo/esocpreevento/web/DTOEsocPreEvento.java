package com.fenrevio.touchvomodel.vo.esocpreevento.web;


public class DTOEsocPreEvento {
}
